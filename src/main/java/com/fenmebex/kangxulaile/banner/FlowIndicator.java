/*
 * Contract for a ViewFlow indicator: it receives the flow, its scroll offsets and page switches.
 */
package com.fenmebex.kangxulaile.banner;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    public void setViewFlow(ViewFlow view);
    public void onScrolled(int horizontalOffset, int verticalOffset, int oldHorizontalOffset, int oldVerticalOffset);
}
