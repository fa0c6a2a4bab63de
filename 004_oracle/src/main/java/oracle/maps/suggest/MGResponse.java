/*
 * Carries the matched report back to the caller through its single setter.
 */
package oracle.maps.suggest;

import oracle.maps.suggest.bi.BIReport;

/**
 * The answer of MVSuggestService.processRequest: the report that was matched.
 */
public class MGResponse {

    private BIReport report;

    public void setReport(BIReport report) {
        this.report = report;
    }
}
