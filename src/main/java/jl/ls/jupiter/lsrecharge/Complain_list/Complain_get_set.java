/*
 * Public string fields for one complaint record, filled from a JSON item by Complain_list_main and
 * shown by Complain_adapter.
 */
package jl.ls.jupiter.lsrecharge.Complain_list;

public class Complain_get_set {

    public  String id  ;
    public  String operator  ;
    public  String mobile  ;
    public  String amount  ;
    public  String recstatus  ;
    public  String operator_id  ;
    public  String recDate  ;
    public  String complain_id  ;
    public  String remark  ;
    public  String complain_date  ;
    public  String solv_date  ;
    public  String response_message  ;

}
