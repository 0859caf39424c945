/*
 * Fixed set of visit states, including the single-letter constant D.
 */
package com.veldabex.corelibs.generic.model;

public enum VisitStatus {
    PENDING,
    SKIPPED,
    WAITING,
    NEW,
    D, COMPLETED, CANCELLED
}
