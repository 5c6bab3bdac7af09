/*
 * A modal, ownerless dialog shows one page at a time through a CardLayout keyed by page index,
 * with title and description labels above and Back, Next, Finish and Cancel buttons below.
 * showStep keeps current in step with the shown card and enables the buttons by position. Next and
 * Finish first call applyStep, which validates and applies Refreshable pages. Finish sets accepted
 * before closing, while Cancel or any other source closes without setting it, so callers read
 * accepted once the dialog has closed.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A modal dialog that steps through its pages; Finish on the last page accepts it.
 */
public class WizardDialog extends JDialog implements ActionListener
{
	/**
	 * Becomes true only when Finish passes applyStep, and stays false on Cancel.
	 */
	public boolean accepted = false;

	protected List<WizardPageEntry> steps;
	protected int current = 0;
	protected CardLayout cards = new CardLayout();
	protected JPanel pages = new JPanel(cards);
	protected JLabel titleLabel = new JLabel();
	protected JLabel descriptionLabel = new JLabel();
	protected JButton backButton = new JButton("<");
	protected JButton nextButton = new JButton(">");
	protected JButton finishButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public WizardDialog(List<WizardPageEntry> steps, String title, int width, int height)
	{
		// A null owner frame and true make the dialog modal with no parent window.
		super((Frame)null, title, true);
		this.steps = steps;
		// Card names are indices as strings, the same keys that showStep passes to cards.show.
		for (int i = 0; i < steps.size(); i++)
			pages.add(steps.get(i).page, Integer.toString(i));

		JPanel top = new JPanel(new BorderLayout());
		top.add(titleLabel, BorderLayout.NORTH);
		top.add(descriptionLabel, BorderLayout.SOUTH);
		JPanel buttons = new JPanel();
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		backButton.addActionListener(this);
		nextButton.addActionListener(this);
		finishButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(width, height);
		setLocationRelativeTo(null);
		// The steps list must not be empty, because get(0) throws on an empty list.
		showStep(0);
	}

	protected void showStep(int step)
	{
		current = step;
		// Refreshable pages reload every time they are shown, including when the user goes Back to
		// them.
		if (steps.get(step).page instanceof Refreshable)
			((Refreshable)steps.get(step).page).refresh();
		cards.show(pages, Integer.toString(step));
		titleLabel.setText(steps.get(step).title);
		descriptionLabel.setText(steps.get(step).description);
		backButton.setEnabled(step > 0);
		// With a single page, Back and Next are both disabled and Finish is enabled at once.
		nextButton.setEnabled(step < steps.size() - 1);
		finishButton.setEnabled(step == steps.size() - 1);
	}

	// a page's input is checked and applied before the next page shows or the wizard finishes
	protected boolean applyStep()
	{
		// Pages that are not Refreshable have no check and always pass.
		if (!(steps.get(current).page instanceof Refreshable))
			return true;
		Refreshable page = (Refreshable)steps.get(current).page;
		// On invalid input nothing is applied, and the caller stays on the page.
		if (!page.isInputValid())
			return false;
		page.applyChanges();
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Back runs no check, so input on the page being left is neither validated nor applied.
		if (e.getSource() == backButton)
			showStep(current - 1);
		else if (e.getSource() == nextButton) {
			if (applyStep())
				showStep(current + 1);
		} else if (e.getSource() == finishButton) {
			if (applyStep()) {
				accepted = true;
				dispose();
			}
		} else
			dispose();
	}
}
