/*
 * Builds a wizard page that asks whether to make a backup and where to put it. createPanel
 * prefills the location with the user application directory joined to the model's BACKUP_FILE. The
 * Yes/No item listener enables or disables the location controls, and getPanel re-syncs the label
 * on a revisit. Browse opens a save dialog that rewrites the location field. processPanelData
 * splits the path at the last platform file separator into BACKUP_DIR and BACKUP_FILE, or blanks
 * both when No is chosen.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.ui.LEUiUtils;
import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.PropertyResourceBundle;

public class LEBackupReqPage extends LEWizardDataPage implements 
    ItemListener, ActionListener {

    public static final String NO_FILE = 
	"You did not specify a backup file.";

    public static final String BROWSE = 
	"Browse";

    private static final String INSTRUCTION_TAG = "BACKUPREQ_INST";
    private static final String HELP_TAG = "Back_Up";
    private static final String TITLE_TAG = "BACKUPREQ_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";
    
    public LEBackupReqPage(LEWizardDataModel model)
    {
	super(model);
	setTitle(m_resource.getString(TITLE_TAG));
	setImage(m_resource.getString(IMAGE_TAG));
	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));		
	setHelpTag(HELP_TAG);
    }

    /**
     * Resolved once at construction, so every browse dialog uses this frame as its parent.
     */
    Frame m_topFrame = LEUiUtils.GetBaseFrame();

    Checkbox m_backup;
    Label m_loclabel;
    LETextField m_location;
    Button m_browse;

    PropertyResourceBundle m_resource = (PropertyResourceBundle)
	m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	
    public Panel createPanel() {
    	super.createPanel();

	String s = "Do you want to make a backup file?";
	m_component = new Label(s);
	Panel sub_panel = new Panel();
	sub_panel.add(m_component);
	
	CheckboxGroup cbg = new CheckboxGroup();
	
	// Yes starts selected. Both boxes register this page as listener, so a change on either
	// re-evaluates the enabled state.
	m_backup = new Checkbox("Yes", true, cbg);
	m_backup.addItemListener(this);
	sub_panel.add(m_backup);

	Checkbox no_backup = new Checkbox("No", false, cbg);
	no_backup.addItemListener(this);
	sub_panel.add(no_backup);
	m_panel.add(sub_panel, m_gbc);

        m_gbc.gridy++;
	m_gbc.gridy++;

	s = "Set the location of your backup file:";
	m_loclabel = new Label(s);
	m_panel.add(m_loclabel, m_gbc);
	m_gbc.gridy++;
	
	m_location = new LETextField(50);
	m_location.setLimitLength(false);

	String user_directory = LEAppInfo.getUserAppDir();

	String db_file = m_model.get(LEPMWizardModel.BACKUP_FILE);
	String initial_backup_path = LEAppInfo.createFullPath(user_directory, db_file);

	m_location.setText(initial_backup_path);
	m_panel.add(m_location, m_gbc);

	// Zeroed insets persist in m_gbc and apply to the Browse button added next.
	m_gbc.insets.left = 0;
	m_gbc.insets.right = 0;
	m_browse = new Button(BROWSE);
	m_browse.setActionCommand(BROWSE);
	m_browse.addActionListener(this);
	m_panel.add(m_browse, m_gbc);
	
	return m_panel;
    }

    public boolean processPanelData() {

        m_problem = null;
	if (m_backup.getState() == true) {
	    String path = m_location.getText();
	    // Example with separator "/": "/home/u/pm.cfg" gives index 7, file "pm.cfg" and dir
	    // "/home/u". A path with no separator, a trailing separator, or a single leading one such
	    // as "/pm.cfg" leaves file or dir empty and is rejected.
	    int destIndex = path.lastIndexOf(System.getProperty("file.separator"));
	    String file = path.substring(destIndex + 1);
	    // no separator means no directory was given
	    String dir = destIndex < 0 ? "" : path.substring(0, destIndex);

	    if (file.equals("") || dir.equals("")) {
		m_problem = NO_FILE;
		return false;
	    }
	    m_model.set(LEPMWizardModel.BACKUP_DIR, dir);
	    m_model.set(LEPMWizardModel.BACKUP_FILE, file);
	}
	else {
	    // Empty strings, not null, mark that no backup was requested.
	    m_model.set(LEPMWizardModel.BACKUP_DIR, "");
	    m_model.set(LEPMWizardModel.BACKUP_FILE, "");
	}
        return true;
    }
	
    /**
     * The first call builds and caches the panel. Later calls only re-sync the label's enabled
     * state with the Yes box; the text field and button keep what itemStateChanged last set.
     */
    public Panel getPanel() {
	Panel p = m_panel;
	if (m_panel == null) {
	    p = createPanel();
	    m_panel = p;
	}
	else {
	    m_loclabel.setEnabled(true);
	    if (m_backup.getState() == false) {
		m_loclabel.setEnabled(false);
	    }
	    // Invalidate followed by validate forces the label to be laid out again after its enabled
	    // state changes.
	    m_loclabel.invalidate();
	    m_loclabel.validate();
	}
	return p;
    }

    public void itemStateChanged(ItemEvent e) {
	// The Yes box's state is read instead of the event, so the result is the same whichever box
	// fired.
	if (m_backup.getState() == true) {
	    m_loclabel.setEnabled(true);
	    m_location.setEnabled(true);
	    m_browse.setEnabled(true);
	}
	else {
	    m_loclabel.setEnabled(false);
	    m_location.setEnabled(false);
	    m_browse.setEnabled(false);
	}
    }
	
    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals(BROWSE)) {
	    browse();
	}
    }

    private void browse() {
	
	String path = m_location.getText();
	// Uses the same last-separator split as processPanelData to seed the dialog's directory and
	// file name.
	int destIndex = path.lastIndexOf(System.getProperty("file.separator"));

	String file = path.substring(destIndex + 1);
	String dir = destIndex < 0 ? "" : path.substring(0, destIndex);
	
	FileDialog filedialog = new 
	    FileDialog(m_topFrame, "Save Configuration", FileDialog.SAVE);
	
	filedialog.setDirectory(dir);
	
	filedialog.setFile(file);
	// An AWT FileDialog is modal, so show() returns only after the user closes it.
	filedialog.show();

	String save_dir = filedialog.getDirectory();
	String save_file = filedialog.getFile();

	// getFile returns null on cancel, which leaves the location field unchanged.
	if (save_file != null) {
	    String save_path = LEAppInfo.createFullPath(save_dir, save_file);
	    m_location.setText(save_path);
	}
    }

}
