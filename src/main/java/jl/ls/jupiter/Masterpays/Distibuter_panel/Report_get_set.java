/*
 * Holds one row of the user report as five raw strings: username, business name, mobile number,
 * add date and balance. Report_value_parser fills each row from JSON and Report_row_adpator1 reads
 * it when binding a list item. No values are checked or converted.
 */
package jl.ls.jupiter.Masterpays.Distibuter_panel;

class Report_get_set {

    private String lusername,lbname,lmobile,ladddate,lbalance;

    public String getLusername() {
        return lusername;
    }

    public void setLusername(String lusername) {
        this.lusername = lusername;
    }


    public String getLbname() {
        return lbname;
    }

    public void setLbname(String lbname) {
        this.lbname = lbname;
    }

    public String getLmobile() {
        return lmobile;
    }

    public void setLmobile(String lmobile) {
        this.lmobile = lmobile;
    }

    public String getLadddate() {
        return ladddate;
    }

    public void setLadddate(String ladddate) {
        this.ladddate = ladddate;
    }

    public String getLbalance() {
        return lbalance;
    }

    public void setLbalance(String lbalance) {
        this.lbalance = lbalance;
    }
}
