/*
 * Takes a ticket state-or-operation bean and, only when type is 1, branches on its imgRes field;
 * every value reaches the default case and returns without changes.
 */
package com.ixlara.pos.ui.tool;

import com.ixlara.pos.dataset.bean.TicketStateOrOperationBean;

public class TicketImageHelper {

    public static void applyTicketImage(int type, TicketStateOrOperationBean data) {
        if (type == 1) {
            switch (data.imgRes) {
                default:
                    break;
            }
        }

    }
}
