/*
 * Holds one fee payment, the data behind each FeesRecyclerAdapter row; setData fills all five
 * public fields at once.
 */
package in.seldafen.ismartinstitute.BAL;

public class FeesBAL {

    public String paymentno;
    public String paiddate;
    public String paidamount;
    public String name;
    /**
     * Resource id that FeesRecyclerAdapter sets as the thumbnail background.
     */
    public int logo;

    public void setData(String paymentno,String paiddate,String paidamount,String name,int logo) {
        this.paymentno = paymentno;
        this.paiddate = paiddate;
        this.paidamount = paidamount;
        this.name = name;
        this.logo = logo;
    }
}
