import com.pelsalio.ra.nms.model.LEAsyncPorts;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.model.LEPorts;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;

/**
 * Data to be gleaned from the user.
 */
public class CWDataModel extends LEPMWizardModel
{
  // These keys pertain to all data.
  /** The starting port to use */
  public static final Integer BASE_PORT     = new Integer(2500);
  /** How many ports this portmaster has */
  public static final Integer PORT_NUM      = new Integer(2501);
  /** The starting port to use */
  public static final Integer START_PORT    = new Integer(2502);
  /** The ending port to use */
  public static final Integer END_PORT      = new Integer(2503);
  /** The service to use */
  public static final Integer SERVICE       = new Integer(2504);
  /** The flow control to use */
  public static final Integer FLOW          = new Integer(2505);
  /** The number of users to create */
  public static final Integer NUM_USERS     = new Integer(2506);
  /** True if we are creating another user */
  public static final Integer ANOTHER_USER  = new Integer(2507);
  /** The name of the user */
  public static final Integer USER_NAME     = new Integer(2508);
  /** The port for the user */
  public static final Integer USER_PORT     = new Integer(2509);
  /** The maximum number of users */
  public static final Integer MAX_USERS     = new Integer(2510);

  /** The hash keys for user pagers */
  public static final Integer USER_START    = new Integer(2550);



  // Constructors
  /**
   * Creates the data model.
   */
  public CWDataModel()
  {
    set(LEPMWizardModel.WIZARD_LEVEL, LEPMWizardModel.ADVANCED);
    set(BASE_PORT, "6000");
    set(PORT_NUM, "0");
    set(SERVICE, "telnet");
    set(NUM_USERS, "0");
    set(MAX_USERS, "30");
    set(LEPMWizardModel.ADMIN_PASSWORD, "");
    // ConsoleWizard offers no backup: an empty BACKUP_DIR lets Cancel exit at once.
    set(LEPMWizardModel.BACKUP_DIR, "");
  }

  // Methods

  /**
   * Sets up model data that is model specfic.
   */
  public boolean getModelInfo()
  {
    LEPortMaster pm;
    pm = (LEPortMaster) getObject(LEPMWizardModel.PORTMASTER);

    // Without a portmaster object this fails before MODEL_TYPE is set.
    if (pm == null)
      return false;

    String model;

    // MODEL_TYPE is stored before the support check, so it keeps the hardware type even when this
    // method returns false.
    model = pm.getHardwareType();
    set(LEPMWizardModel.MODEL_TYPE, model);

    // Only these six PM-2 variants are supported, and they must match exactly and
    // case-sensitively. A null hardware type would throw NullPointerException here.
    if (model.equals("PM-2") ||
	model.equals("PM-2e") ||
	model.equals("PM-2ei") ||
	model.equals("PM-2er") ||
	model.equals("PM-2i") ||
	model.equals("PM-2r"))
      {
	// Get the router's ports.
	if (getPorts() == false)
	  return false;
      }
    else
      {
	// Any other hardware type is rejected, and the port counts keep their defaults.
	return false;
      }

    return true;
  }

  /**
   * Get's the portmaster's async ports.
   */
  boolean getPorts()
  {
    LEPortMaster pm;
    pm = (LEPortMaster) getObject(LEPMWizardModel.PORTMASTER);

    if (pm == null)
      return false;

    // Each missing level (container, then async table) returns false and leaves PORT_NUM "0" and
    // MAX_USERS "30" as set in the constructor.
    LEPorts pmc = (LEPorts) pm.get("262144");

    if (pmc == null)
      return false;

    // Get the async port table
    LEAsyncPorts aports = (LEAsyncPorts) pmc.get("AsyncPort");

    if (aports == null)
      return false;

    // Get the number of ports
    int size = aports.size();
    set(PORT_NUM, Integer.toString(size));
    set(MAX_USERS, Integer.toString(size));

    // PORT_NUM and MAX_USERS both take the async port count, so a unit with 10 async ports stores
    // "10" in each. The user limit then equals the number of ports.
    return true;
  }
}
