/*
 * One method serves every dialog, so a host implements it once and branches on action to read the
 * other arguments.
 */
package jalbetia.cartalk.util.ui;

/**
 * Answer of the advisor's dialogs to their host activity. action names the dialog's job
 * (Constants.REJECT_QC, Constants.APPROVE_NOW...), message is the text typed in it and the other
 * three carry what that dialog adds, or null.
 */
public interface DialogButtonClick {
    void onOkClick(String action, String message, String first, String second, String third);
}
