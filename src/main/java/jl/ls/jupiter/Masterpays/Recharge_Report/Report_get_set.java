/*
 * Holds one recharge report row as seven Strings: id, mobile, operator, amount, status, operator
 * id and date, each with a plain getter and setter.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

class Report_get_set {

    /**
     * Nothing is parsed or checked: a field is null until its setter runs and then holds exactly
     * the text passed in, empty or non-numeric amounts included.
     */
    private String id, mobile, operator, amount, status, operator_id, date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
