// Stands in for the POS host.
package hr.taltalix.common.ui;

public interface CommitCancelListener<T> {

    void onCommit(CommitEvent<T> e);

    void onCancel(CancelEvent e);
}
