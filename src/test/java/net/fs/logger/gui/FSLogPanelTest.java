/*
 * Builds a log panel on a log and walks its component tree to find the text pane and controls. It
 * then logs entries and works the filters, comparing the visible text after each step.
 */
package net.fs.logger.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextPane;

import net.fs.logger.FSLog;
import net.fs.logger.FSILog;

import org.junit.jupiter.api.Test;

/**
 * Job 17: the log panel, attached to a log, shows its entries and hides those its check boxes and
 * its level filter.
 */
public class FSLogPanelTest {

	private final List<Component> components = new ArrayList<>();

	@Test
	void showsAndFiltersEntries() throws Exception {
		FSILog log = new FSLog("test", 5);
		log.setOutputToConsole(false);
		FSLogPanel panel = new FSLogPanel(log);
		log.addLogListener(panel);
		collect(panel);
		JTextPane text = find(JTextPane.class, null);

		log.log(1, "Ann", "plain entry");
		log.warn(2, "Bob", "warn entry");
		log.err(0, "Cid", "error entry");
		// This level 9 entry stays hidden until the level filter is changed.
		log.log(9, "Dan", "detail entry");
		assertEquals("Ann: plain entry|Bob: warn entry|Cid: error entry", shown(text));

		find(AbstractButton.class, "show warn entries").doClick();
		assertEquals("Ann: plain entry|Cid: error entry", shown(text));
		find(AbstractButton.class, "show log entries").doClick();
		// With warn and log entries hidden only the error remains, and hiding the caller drops the
		// name prefix.
		find(AbstractButton.class, "show caller").doClick();
		assertEquals("error entry", shown(text));
		find(AbstractButton.class, "show log entries").doClick();
		// Warn entries and caller names are still off, and choosing index 10 brings the level 9
		// entry into view.
		find(JComboBox.class, null).setSelectedIndex(10);
		assertEquals("plain entry|error entry|detail entry", shown(text));
	}

	/** The shown lines without their time stamps, joined by '|'. */
	private static String shown(JTextPane text) {
		// Strips each bracketed run followed by a space, so "[t] Ann: plain entry" becomes "Ann:
		// plain entry", then turns line breaks into bars.
		return text.getText().replaceAll("\\[[^\\]]*\\] ", "").replace("\n", "|");
	}

	private void collect(Container container) {
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container) {
				collect((Container) component);
			}
		}
	}

	/**
	 * Returns the first match in collection order. With a label the match is cast to
	 * AbstractButton, and no match throws.
	 */
	private <T> T find(Class<T> type, String label) {
		return components.stream().filter(type::isInstance)
				.filter(c -> label == null || label.equals(((AbstractButton) c).getText()))
				.map(type::cast).findFirst().orElseThrow();
	}
}
