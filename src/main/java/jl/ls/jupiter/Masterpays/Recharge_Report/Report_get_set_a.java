package jl.ls.jupiter.Masterpays.Recharge_Report;

// An account report row holds the same fields as a ledger row.
class Report_get_set_a extends Report_get_set1 {
}
