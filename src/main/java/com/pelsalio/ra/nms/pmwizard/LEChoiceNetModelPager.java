package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardModelPager;

public class LEChoiceNetModelPager extends LEWizardModelPager {

    private static final int CHOICENET = 0;
    private static final int SECRET = CHOICENET + 1;
    private static final int FINAL = SECRET + 1;

    public LEChoiceNetModelPager (LEWizardDataModel model) {
	super();
	LEChoiceNetPage choicenet_page = new LEChoiceNetPage(model);
	addPage(choicenet_page);	

	LEChoiceNetSecretPage secret_page = new LEChoiceNetSecretPage(model);
	addPage(secret_page);

	setModel(model);
    }

    public boolean atEnd() {
	if (m_currentPage == CHOICENET) {	    
	
	    // Cannot be null here, because the LEChoiceNetPage constructor defaults CHOICENET_SERVER
	    // to "".
	    if (m_model.get(LEPMWizardModel.CHOICENET_SERVER).equals("0.0.0.0")){
		return true;
	    }
	    else {
		return false;
	    }
	}
	return true;
    }
}
