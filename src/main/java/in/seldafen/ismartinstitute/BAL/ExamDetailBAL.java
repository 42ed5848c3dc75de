/*
 * Holds one exam detail entry as three public strings, set together through setData.
 */
package in.seldafen.ismartinstitute.BAL;

public class ExamDetailBAL {

    public String date;
    public String subject;
    public String portion;

    public void setData(String date,String subject,String portion) {
        this.date = date;
        this.subject = subject;
        this.portion = portion;
    }
}
