/*
 * Holds one ledger row as eight Strings: payment id, date, transaction type, credit, debit,
 * balance, from and to, each with a getter and setter. Report_get_set_a extends it without adding
 * fields.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

class Report_get_set1 {

    /**
     * Unset fields are null, and values are stored as given with no parsing. The date, from and to
     * accessors are spelled in lowercase after get or set, as getdate, setfrom and getto.
     */
    private String paymentId, date, transacation_type, credit, debit, a_balance, from, to;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getTransacation_type() {
        return transacation_type;
    }

    public void setTransacation_type(String transacation_type) {
        this.transacation_type = transacation_type;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getA_balance() {
        return a_balance;
    }

    public void setA_balance(String a_balance) {
        this.a_balance = a_balance;
    }

    public String getfrom() {
        return from;
    }

    public void setfrom(String from) {
        this.from = from;
    }

    public String getto() {
        return to;
    }

    public void setto(String to) {
        this.to = to;
    }
}
