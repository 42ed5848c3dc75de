/*
 * Holds one test result as four strings plus an int logo. setData replaces all five fields in a
 * single call.
 */
package in.seldafen.ismartinstitute.BAL;

public class TestResultBAL {

    public String name;
    public String result;
    public String date;
    public String subjectname;
    public int logo;

    public void setData(String name,String result,String date,String subjectname,int logo) {
        this.name = name;
        this.result = result;
        this.date = date;
        this.subjectname = subjectname;
        this.logo = logo;
    }
}
