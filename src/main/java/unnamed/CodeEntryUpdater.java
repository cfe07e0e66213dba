/*
 * A deferred task that removes the entry form's left and right panels, each only if present, then
 * repaints.
 */
package unnamed;

final class CodeEntryUpdater
implements Runnable
{
    private final CodeEntry entryForm;

    CodeEntryUpdater( CodeEntry codeEntry) {
        entryForm = codeEntry;
    }

    public final void run() {
        if (entryForm.contains(CodeEntry.getLeftPanel(entryForm))) {
            entryForm.remove(CodeEntry.getLeftPanel(entryForm));
        }
        if (entryForm.contains(CodeEntry.getRightPanel(entryForm))) {
            entryForm.remove(CodeEntry.getRightPanel(entryForm));
        }
        entryForm.repaint();
    }
}
