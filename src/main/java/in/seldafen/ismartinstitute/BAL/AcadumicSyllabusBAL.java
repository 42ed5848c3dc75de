/*
 * Holds one syllabus entry: subject, title, file name and an int logo. All four fields are public
 * and set together by setData.
 */
package in.seldafen.ismartinstitute.BAL;

public class AcadumicSyllabusBAL {

    public String subject;
    public String title;
    public String filename;
    public int logo;

    public void setData(String subject,String title,String filename,int logo) {
        this.subject = subject;
        this.title = title;
        this.filename = filename;
        this.logo = logo;
    }
}
