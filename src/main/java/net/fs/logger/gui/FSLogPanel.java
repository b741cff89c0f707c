/*
 * Shows log entries in a Swing panel with a read-only, colour-styled text pane, filter check boxes
 * and a verbosity selector. The panel listens to a log: handleEntry stores each entry and appends
 * it through addLineToLog, which skips entries hidden by type or verbosity. Each control change
 * lands in actionPerformed, which updates a flag or the shared log's verbosity level, then clears
 * the document and replays every stored entry. Type filters live only in this panel, while the
 * verbosity level is read from and written to the log itself.
 */
package net.fs.logger.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import net.fs.logger.FSILog;
import net.fs.logger.FSILogListener;
import net.fs.logger.FSLogEntry;

public class FSLogPanel extends JPanel implements FSILogListener, ActionListener
{	
	/**
	 * Keeps every entry received, including ones currently filtered out, so that a settings change
	 * can show them again when the document is rebuilt.
	 */
	private final Vector<FSLogEntry> entries = new Vector<FSLogEntry>();
	private final FSILog log;
	
	private boolean showLogEntries = true;
	private boolean showWarnEntries = true;
	private boolean showErrorEntries = true;
	private boolean showVerbosityLevel = false;
	private boolean showCaller = true;
	
	/**
	 * Written only by addLineToLog and emptied only by repaintAsLogSettingsChanged; the styles
	 * below belong to this document.
	 */
	private StyledDocument doc;
	private Style timestampStyle;
	private Style callerStyle;
	private Style logStyle;
	private Style warnStyle;
	private Style errStyle;
	
	private JComboBox<String> verbosityLevel;
	private JCheckBox showLogEntries_CB;
	private JCheckBox showWarnEntries_CB;
	private JCheckBox showErrorEntries_CB;
	private JCheckBox showCaller_CB;
	private JCheckBox showVerbosityLevel_CB;
	
	public FSLogPanel(final FSILog log)
	{
		this.log = log;
		
		setUpUI();
	}
	
	
	/**
	 * creates the UI and layouts it
	 */
	private void setUpUI()
	{
		this.setLayout(new BorderLayout());
		
		final JTextPane theLog = new JTextPane();
		theLog.setEditable(false);
		doc = theLog.getStyledDocument();
		final Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		
		logStyle = doc.addStyle("logStyle",def);
		StyleConstants.setForeground(logStyle,Color.GREEN.darker().darker());
        
		warnStyle = doc.addStyle("warnStyle",def);
		StyleConstants.setForeground(warnStyle,Color.ORANGE.darker());
        
		errStyle = doc.addStyle("errorStyle",def);
		StyleConstants.setForeground(errStyle,Color.RED);
		
		timestampStyle = doc.addStyle("timestampStyle",def);
		StyleConstants.setForeground(timestampStyle,Color.BLACK);
        
        callerStyle = doc.addStyle("callerStyle",def);
        StyleConstants.setForeground(callerStyle,Color.DARK_GRAY);
        StyleConstants.setItalic(callerStyle,true);
		
		
		
		
		final JPanel upperPanel = new JPanel();
		{
			upperPanel.setLayout(new BorderLayout());
			
			// The combo box index is used directly as the numeric verbosity level, so "minimum" is
			// 0 and "maximum" is 10. The order of this list must match the log's levels.
			final String[] levels = new String[]{"minimum","1","2","3","4","5","6","7","8","9","maximum"};
			verbosityLevel = new JComboBox<>(levels);	
			// JComboBox rejects an index outside -1..10, so the log's current level must fall in
			// that range. The selection is set before the listener is added at the next line, so
			// it does not trigger actionPerformed.
			verbosityLevel.setSelectedIndex(log.getVerbosityLevel());
			verbosityLevel.addActionListener(this);
			
			showVerbosityLevel_CB = new JCheckBox("show verbosity levels");
			showVerbosityLevel_CB.setSelected(showVerbosityLevel);
			showVerbosityLevel_CB.addActionListener(this);
			
			showCaller_CB = new JCheckBox("show caller");
			showCaller_CB.setSelected(showCaller);
			showCaller_CB.addActionListener(this);
			
			upperPanel.add(new JLabel("verbosity level"),BorderLayout.WEST);
			upperPanel.add(verbosityLevel,BorderLayout.CENTER);
			
			{
				final JPanel showPanel = new JPanel(new BorderLayout());
				showPanel.add(showCaller_CB,BorderLayout.NORTH);
				showPanel.add(showVerbosityLevel_CB,BorderLayout.SOUTH);
				upperPanel.add(showPanel,BorderLayout.EAST);
			}
			
			upperPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		}
		
		
		
		final JPanel southPanel = new JPanel();
		{
			showLogEntries_CB = new JCheckBox("show log entries");
			showLogEntries_CB.setSelected(showLogEntries);
			showLogEntries_CB.addActionListener(this);
			
			showWarnEntries_CB = new JCheckBox("show warn entries");
			showWarnEntries_CB.setSelected(showWarnEntries);
			showWarnEntries_CB.addActionListener(this);
			
			showErrorEntries_CB = new JCheckBox("show error entries");
			showErrorEntries_CB.setSelected(showErrorEntries);
			showErrorEntries_CB.addActionListener(this);
			
			southPanel.add(showLogEntries_CB);
			southPanel.add(showWarnEntries_CB);
			southPanel.add(showErrorEntries_CB);			
			
			
		}
		
		this.add(new JScrollPane(theLog),BorderLayout.CENTER);
		this.add(upperPanel,BorderLayout.NORTH);
		this.add(southPanel,BorderLayout.SOUTH);
	}
	
	
	@Override
	public void handleEntry(final FSLogEntry entry)
	{
		// The entry is stored before it is drawn, so later replays include it even if the current
		// filters hide it now.
		entries.add(entry);
		addLineToLog(entry);
	}
	

	@Override
	public void close()
	{
	}
	
	
	/**
	 * this routine is called everytime one of the verbosity level or show-settings checkboxes 
	 * were touched. it takes all entries in the entries array and adds them all again
	 */
	private void repaintAsLogSettingsChanged()
	{
		try
		{
			// Clearing the whole document makes addLineToLog see an empty document, so the first
			// replayed line gets no leading newline.
			this.doc.remove(0,this.doc.getLength());
			for(final FSLogEntry entry : entries)
			{
				this.addLineToLog(entry);
			}
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * add a single line to the log pane. if applicable for the current
	 * verbosity level.
	 * 
	 * @param entry the log entry to add to the log
	 */
	private void addLineToLog(final FSLogEntry entry)
	{
		// Because && binds tighter than ||, each unchecked box rejects only entries of its own
		// type.
		if( !showLogEntries && entry.type == FSLogEntry.log_type.LOG || 
				!showWarnEntries && entry.type == FSLogEntry.log_type.WARN ||
				!showErrorEntries && entry.type == FSLogEntry.log_type.ERROR)
		{
			return;
		}
		
		// Entries above the log's current level are hidden. For example, with level 3 an entry of
		// level 5 is skipped and one of level 3 is shown. Because stored entries are replayed,
		// raising the level later reveals the skipped entries.
		if(entry.getVerbosityLevel() > log.getVerbosityLevel())
		{
			return;
		}
		
		try
		{
			// The newline works as a separator before every line except the first, so the document
			// never ends with an empty line.
			if(this.doc.getLength() > 0)
			{
				this.doc.insertString(this.doc.getLength(),"\n",timestampStyle);
			}
			
			this.doc.insertString(this.doc.getLength(),"[" + entry.getStringRepresentationOfTimeStamp() + "] ",timestampStyle);
			
            if(this.showVerbosityLevel)
            {
                this.doc.insertString(this.doc.getLength(),"(" + entry.getVerbosityLevel() + ") ",timestampStyle);
            }
            
            if(this.showCaller)
			{
				this.doc.insertString(this.doc.getLength(),entry.getStringRepresentationOfCaller() + ": ",callerStyle);
			}
			
			// Only the content is coloured by type; the timestamp, verbosity level and caller
			// prefixes keep their own styles.
			switch(entry.type)
			{
				case ERROR:
					this.doc.insertString(this.doc.getLength(),entry.getContent(), errStyle);
					break;
				case LOG:
					this.doc.insertString(this.doc.getLength(),entry.getContent(),logStyle);
					break;
				case WARN:
					this.doc.insertString(this.doc.getLength(),entry.getContent(),warnStyle);
					break;
            default:
                break;
			}
		}
		catch(BadLocationException ble)
		{
			ble.printStackTrace();
		}
	}


	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if(e.getSource() == verbosityLevel)
		{
			// The selected index is passed straight to the log, which changes the level it uses
			// for all later entries.
			log.setVerbosityLevel(verbosityLevel.getSelectedIndex());
		}
		else if(e.getSource() == showLogEntries_CB)
		{
			this.showLogEntries = showLogEntries_CB.isSelected();
		}
		else if(e.getSource() == showWarnEntries_CB)
		{
			this.showWarnEntries = showWarnEntries_CB.isSelected();
		}
		else if(e.getSource() == showErrorEntries_CB)
		{
			this.showErrorEntries = showErrorEntries_CB.isSelected();
		}
		else if(e.getSource() == showVerbosityLevel_CB)
		{
			this.showVerbosityLevel = showVerbosityLevel_CB.isSelected();
		}
		else if(e.getSource() == showCaller_CB)
		{
			this.showCaller = showCaller_CB.isSelected();
		}
		// Runs after any of the controls changes, including the verbosity box. The rebuild redraws
		// all stored entries, so its cost grows with the number of entries kept.
		this.repaintAsLogSettingsChanged();
	}
}
