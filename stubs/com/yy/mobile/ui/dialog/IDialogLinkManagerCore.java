// Stand-in for the host's dialog core: hands out the host screen's DialogLinkManager (set by the host example or tests).
package com.yy.mobile.ui.dialog;

public interface IDialogLinkManagerCore {
    DialogLinkManager getDialogLinkManager();

    class StandIn implements IDialogLinkManagerCore {
        public DialogLinkManager dialogLinkManager;

        @Override
        public DialogLinkManager getDialogLinkManager() {
            return dialogLinkManager;
        }
    }
}
