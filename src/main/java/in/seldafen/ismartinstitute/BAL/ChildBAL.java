/*
 * Plain record for one child entry. It holds identifiers, names, contact details and an int logo
 * as public fields that callers read directly.
 */
package in.seldafen.ismartinstitute.BAL;

public class ChildBAL {

    public String childid;
    public String childname;
    public String schoolname;
    public String schoolmobile;
    public String schoolid;
    public String ayid;
    public String boardid;
    public String standardid;
    public String divisionid;
    public String dob;
    public String standardname;
    public String address;
    public String mobilenum;
    public int logo;

    /**
     * Overwrites all fourteen fields at once. Arguments follow declaration order, so swapping two
     * String arguments still compiles and stores values in the wrong fields. Nulls are stored as
     * given.
     */
    public void setData(String childid,String childname,String schoolname,String schoolmobile,String schoolid,String ayid,
                        String boardid,String standardid,String divisionid,String dob, String standardname, String address, String mobilenum,int logo) {
        this.childid = childid;
        this.childname = childname;
        this.schoolname = schoolname;
        this.schoolmobile = schoolmobile;
        this.schoolid = schoolid;
        this.ayid = ayid;
        this.boardid = boardid;
        this.standardid = standardid;
        this.divisionid = divisionid;
        this.dob = dob;
        this.standardname = standardname;
        this.address = address;
        this.mobilenum = mobilenum;
        this.logo = logo;
    }
}
