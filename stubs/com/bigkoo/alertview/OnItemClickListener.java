// Stand-in for the AlertView dialog library (com.bigkoo.alertview): the listener its buttons call back.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o: the AlertView; position: -1 for the cancel button, else the button's index (destructive ones first, then the others) */
    void onItemClick(Object o, int position);
}
