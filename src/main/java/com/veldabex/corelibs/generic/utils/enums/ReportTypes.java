package com.veldabex.corelibs.generic.utils.enums;

/** Report periods; the name is the spinner label and, upper-cased, the reportType sent to the server. */
public enum ReportTypes {
    DAILY,
    WEEKLY
}
