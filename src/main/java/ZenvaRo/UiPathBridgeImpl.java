/*
 * Exposes Swing and AWT accessibility trees to a native host through one bridge object. A static
 * initializer loads the native library. The constructor then builds role tables, reads the Java
 * version, registers a native window handler, starts the native side and creates the helper
 * objects that the element methods delegate to. Public element methods check whether they run on
 * the AWT event dispatch thread and, if not, re-invoke themselves there through
 * InvocationUtils.invokeAndWait, passing the answer back in an EDTResult holder. Searches walk the
 * tree with an explicit stack and test each node with matchesTag, which gathers the attributes
 * selected by a bit mask and lets native code compare them with a tag stored earlier by
 * saveTagAttributes. Value, selection and table methods combine the javax.accessibility interfaces
 * with direct Swing component access, and ScalingUtils converts coordinates between screen and
 * application space on the way in and out.
 */
package ZenvaRo;

import ZenvaRo.AccessibleUtils.AccessibleActionUtils;
import ZenvaRo.AccessibleUtils.AccessibleChildrenUtils;
import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.AccessibleUtils.AccessibleTableUtils;
import ZenvaRo.AccessibleUtils.AccessibleTextUtils;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.CustomAccessible.CustomAccessibleState;
import ZenvaRo.CustomAccessible.CustomSelectableCell;
import ZenvaRo.CustomAccessible.CustomSelectableNode;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.NativeWindow.DefaultNativeWindowHandler;
import ZenvaRo.NativeWindow.NativeWindowHelper;
import ZenvaRo.Search.ResultsCollection;
import ZenvaRo.Search.SearchResult;

import com.sun.java.accessibility.util.EventQueueMonitor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleBundle;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UiPathBridgeImpl {
    
    /**
     * Records the outcome of the native library load done in the static initializer; it stays
     * false when neither candidate location could be loaded.
     */
    private static boolean nativeBridgeDllLoaded = false;
    /**
     * Milliseconds allowed for the internal label searches run by setSelectedItem and getAllItems,
     * also returned by getDefaultResponseTimeout; with 20000 such a search gives up and yields
     * null after twenty seconds.
     */
    private final int DEFAULT_RESPONSE_TIMEOUT = 20000;
    
    /**
     * Static reference to the most recently constructed bridge, assigned at the very start of the
     * constructor.
     */
    public static UiPathBridgeImpl theAccessBridge;

    /**
     * Version flags computed once in the constructor by comparing the java.version string
     * lexically with fixed prefixes; runningOnJDK1_4 enables character stripping in extractData
     * and runningOnJDK1_5 gates the simple class-name getters.
     */
    private boolean runningOnJDK1_4 = false;
    private boolean runningOnJDK1_5 = false;
    /**
     * True when the version string sorts at or after "1.4.1"; exposed through useJAWT_DLL().
     */
    private boolean useJAWT_DLL = false;
    private boolean runningOnJDK1_6 = false;    
    private boolean runningOnJDK1_9 = false;

    /**
     * Maps the US-English display string of each AccessibleRole constant to that constant; filled
     * by initAccessibleRoleMap through reflection.
     */
    private Hashtable accessibleRoleMap = new Hashtable(); 
    /**
     * Role lists built by initAccessibleRoleMap and handed to other classes through the getters at
     * the end; within this class only accessibleValueSearchRoles is consulted, by getElementValue
     * when a context has no AccessibleText.
     */
    private ArrayList extendedVirtualNameSearchRoles = new ArrayList();
    private ArrayList noExtendedVirtualNameSearchParentRoles = new ArrayList();
    private ArrayList useComponentChildrenSearchRoles = new ArrayList();
    private ArrayList accessibleValueSearchRoles = new ArrayList();
    
    /**
     * Helper objects created at the end of the constructor; the element methods delegate tree
     * walking, text, table, selection and action work to them, and getters expose them to other
     * classes.
     */
    AccessibleActionUtils accActionUtils;

	AccessibleChildrenUtils accChildrenUtils;
	
    AccessibleComponentUtils accComponentUtils;
   
    AccessibleContextUtils accContextUtils;
    
    AccessibleSelectionUtils accSelectionUtils;

    AccessibleTableUtils accTableUtils;

    AccessibleTextUtils accTextUtils;
    
    /**
     * Loads the native library once, when the class is initialised, inside a privileged block so
     * the load runs with this class's own permissions whatever code triggers initialisation; the
     * native methods below, start() included, can only be called after this succeeds.
     */
    static
    {
    	@SuppressWarnings({ "unchecked", "rawtypes" })
		Object o = AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
            nativeBridgeDllLoaded = loadUiPathBridgeDll();
            return null;
        }
        });
    }
    
    //Constructor of UiPathBridgeImpl
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public UiPathBridgeImpl()
    {
        // Assigned before any other initialisation, so code run later in this constructor that
        // reads the static field already finds this instance.
        theAccessBridge = this;
        
        // Prepares the accessibility bundle lookups and the role tables before the native side is
        // started and before any role names can be requested.
        initAccessibleBundleMap();
        initAccessibleRoleMap();

        //Get Java version from JVM property
        String version = getJavaVersionProperty();    
        
        debugString("JDK version = " + version);

        // String.compareTo works character by character: for "1.8.0_202" the third character '8'
        // sorts after '4', '5' and '6', so useJAWT_DLL and the 1.4, 1.5 and 1.6 flags become true,
        // while the 1.9 flag stays false because '8' sorts before '9'.
        useJAWT_DLL = (0 <= version.compareTo("1.4.1")); //set with version >= 1.4.1
        runningOnJDK1_4 = (0 <= version.compareTo("1.4"));
        runningOnJDK1_5 = (0 <= version.compareTo("1.5"));
        runningOnJDK1_6 = (0 <= version.compareTo("1.6"));
        runningOnJDK1_9 = (0 <= version.compareTo("1.9"));

        // Native window handle support is initialised first; if it fails no handler is registered
        // and start() is never called, but the helper objects below are still created either way.
        boolean success = NativeWindowHelper.initHWNDcalls();

        if (success)
        {
            //hack to trick initialization of EventQueueMonitor
            EventQueueMonitor.isGUIInitialized();
            // Registers the default native window handler with NativeWindowHelper before the
            // native side is started.
            NativeWindowHelper.addNativeWindowHandler(new DefaultNativeWindowHandler());
            System.out.println("UiPathBridgeImpl call start native");
            // Starts the native side of the bridge; being a native method it depends on the
            // library loaded by the static initializer.
            start();
        }
        else
        {
            debugString("Cannot load the AccessBridge - couldn't init HWND calls");
        }

        accActionUtils = new AccessibleActionUtils();
        accChildrenUtils = new AccessibleChildrenUtils();
        accComponentUtils = new AccessibleComponentUtils();
        accContextUtils = new AccessibleContextUtils();
        accSelectionUtils = new AccessibleSelectionUtils();
        accTableUtils = new AccessibleTableUtils();
        accTextUtils = new AccessibleTextUtils();
   }

   /****************************** new API for UiPath *****************************/

    /**
     * getElemRectangle - return the on-screen rectangle bounds of the given object
     */
    public Rectangle getElemRectangle(final int hWnd, final AccessibleContext obj)
    {
        Rectangle rect; // AWT rectangle

    	// Off the event dispatch thread the call re-runs itself there through invokeAndWait and
    	// the rectangle comes back through the EDTResult holder, so the accessibility tree is only
    	// read on the dispatch thread; the other public methods open with the same pattern.
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemRectangle(hWnd, obj);
    				}
    			}, obj);
    		return (Rectangle)result.resultValue;
    	}


    	// Bounds are computed in application space and then converted out of it by ScalingUtils,
    	// the reverse of the conversion applied to incoming points in getElemFromPoint.
    	rect = accComponentUtils.getAccessibleBoundsOnScreenFromContext(obj);
    	ScalingUtils.translateRectangleOutsideAppSpace(rect);
        
        return rect;
    }

    /**
     * getElemFromPoint - Return the element at (x, y) in the top window
     *                    associated with hWnd
     */
    public AccessibleContext getElemFromPoint(final int hWnd, final int x, final int y, final ElementPurpose elementPurpose, final int timeout) {
    	
    	// The context for the window handle is looked up on the calling thread and passed as the
    	// context the dispatch-thread invocation concerns.
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemFromPoint(hWnd, x, y, elementPurpose, timeout);
    				}
    			}, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
    		return (AccessibleContext)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemFromPoint");

        AccessibleContext accResult = null;
        // Hit-testing starts from the context behind the window handle; without one there is
        // nothing to descend from and null is returned.
        AccessibleContext ancestor = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
        if (ancestor == null)
        {
        	UiPathTrace.error("Cannot getContextFromNativeWindowHandle in getElemFromPoint");
            return null;
        }

        Point p = new Point(x,y);

        // The caller's point is converted into application space before hit-testing; the
        // unconverted x and y are still what RelatedElement.Find receives later.
        ScalingUtils.translatePointToAppSpace(p);

        accResult = ancestor;

        try
        {
        	long startTime = System.currentTimeMillis();

        	// Descends one level per pass: each pass asks the current node for its child under the
        	// point and continues from that child, so the deepest element reached is the result.
        	// For a frame holding a panel holding a button under the point, the passes yield the
        	// panel, then the button, then no further child, and the button is returned.
        	while (true)
        	{
        		ancestor = accResult;

        		AccessibleContext accChild = accChildrenUtils.getChildFromPoint(p, ancestor);

        		// A null child, or a child equal to its own ancestor, means no deeper element
        		// exists; the equality test also stops a node that reports itself as its child
        		// from being revisited until the timeout.
        		if (accChild == null ||
        				accChild == ancestor || 
        				accChild.equals(ancestor))
        		{
        			break;
        		}

        		accResult = accChild;

        		// The timeout is checked after every step, so a descent that takes too long
        		// returns null rather than a partial result.
        		if (System.currentTimeMillis() - startTime > timeout)
        		{
        			UiPathTrace.error("getElemFromPoint: timeout");
        			return null;
        		}
        	}

        	UiPathTrace.trace("getElemFromPoint exit loop");

        	if (accResult != null)
        	{
        		// When the deepest element does not serve the requested purpose, RelatedElement
        		// may substitute another element found from it and the original point; if it finds
        		// nothing the deepest element is kept.
        		if (!RelatedElement.IsPurposeFulfilled(elementPurpose, accResult))
        		{
        			AccessibleContext relatedResult = RelatedElement.Find(elementPurpose, accResult, new Point(x,y));
        			if (relatedResult != null)
        				accResult = relatedResult;
        		}

        		// trace the class hierarchy of the component found
        		Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(accResult);
        		// The component's class chain is traced for diagnostics only and does not affect
        		// the result.
        		if (c != null)
        		{
        			Class clazz = c.getClass();
        			UiPathTrace.trace("getElemFromPoint: found child class=" + clazz);

        			Class superClazz = clazz.getSuperclass();
        			while (superClazz != null)
        			{
        				UiPathTrace.trace("getElemFromPoint: super class=" + superClazz);
        				superClazz = superClazz.getSuperclass();
        			}
        		}
        	}
        }
        catch (Exception e)
        {
        	// An exception during the walk is logged and the element reached so far is returned
        	// rather than null.
        	UiPathTrace.exception("getElemFromPoint exception ", e);
        }

        UiPathTrace.trace("End getElemFromPoint");
        return accResult;
    }

    /**
     * getElemRole - returns the role of the given object in plain text
     */
    public String getElemRole(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemRole(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

        // A null context means the caller refers to the window itself, so the context is resolved
        // from the handle; the other getElem methods that take both arguments use the same
        // fallback.
        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
            	UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        return accContextUtils.getAccessibleRoleStringFromContext(ctx);
    }
    
    /**
     * getElemName - returns the name of the given object
     */
    public String getElemName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
            	UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }

        return accContextUtils.getAccessibleNameFromContext(ctx);
    }

    /**
     * getElemState - return the comma separated string of states of the given object
     */
    public String getElemState(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemState(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
            	UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        // Starts from the context's own state set and adjusts it for collection roles and table
        // cells before formatting it.
        AccessibleStateSet aStateSet = accContextUtils.getAccessibleStateSetFromContext(ctx);
        
        // LIST, TABLE and TREE elements manage their descendants
        AccessibleRole currRole = ctx.getAccessibleRole();
        if (currRole == AccessibleRole.LIST || 
                currRole == AccessibleRole.TABLE ||
                currRole == AccessibleRole.TREE) {
            aStateSet.add(CustomAccessibleState.MANAGES_DESCENDANTS);
        }
        
        // provide a Checked state for the cells of a JTable
        Accessible parentAcc = ctx.getAccessibleParent();
        if (parentAcc != null)
        {
            Component parentComp = AccessibleComponentUtils.getComponentFromAccessible(parentAcc);
            // For a cell whose parent component is a JTable, CHECKED is driven only by the virtual
            // accessible name: "true" adds it, and any other value, null included, removes it
            // whatever the cell reported.
            if (parentComp instanceof JTable) {
                String virtName = accContextUtils.getVirtualAccessibleNameFromContext(ctx);
                if ("true".equals(virtName)) {
                    aStateSet.add(AccessibleState.CHECKED);
                }
                else {
                    aStateSet.remove(AccessibleState.CHECKED);
                }
            }
        }
        
        return accContextUtils.getStateSetString(aStateSet);
    }

    /**
     * getElemVirtName - Return the virtual name of the given object
     */
    public String getElemVirtName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemVirtName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemVirtName");

        AccessibleContext ctx = accObj;

        String res = null;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
            	UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
    	
        Accessible parentAcc = ctx.getAccessibleParent();
        if (parentAcc != null)
        {
            Component parentComp = AccessibleComponentUtils.getComponentFromAccessible(parentAcc);
            // Check boxes and combo boxes sitting directly in a JTable get an empty virtual name
            // and never reach getVirtualName; every other element is named by getVirtualName.
            if (parentComp instanceof JTable)
            {
                AccessibleRole currRole = ctx.getAccessibleRole();
                if (currRole == AccessibleRole.CHECK_BOX || 
                        currRole == AccessibleRole.COMBO_BOX)
                {
                    res = ""; // these elements don't need virtual name
                }
            }
        }
    	
        if (res == null)
            res = accContextUtils.getVirtualName(ctx);

    	UiPathTrace.trace("End getElemVirtName");
    	
    	return res;
    }

    /**
     * getElemComponentName - Return the component name of the given object
     */
    public String getElemComponentName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemComponentName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemComponentName");

    	AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
            	UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }

        String res = null;
        
        // Returns the backing component's own name, or null when the context has no backing
        // component.
        Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(ctx);
        if (c != null)
        {
            res = c.getName();
        }

    	UiPathTrace.trace("End getElemComponentName");
    	
    	return res;
    }
    
    /**
     * getElemClassName - Return the name of the component class
     */
    public String getElemClassName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemClassName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemClassName");

    	AccessibleContext ctx = accObj;

    	/* supported for JDK 1.5 and above */
    	if (!runningOnJDK1_5)
    	{
    		return null;
    	}

    	if (ctx == null)
    	{
    		ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
    		if (ctx == null)
    		{
    			UiPathTrace.error("getContextFromNativeWindowHandle failed");
    			return null;
    		}
    	}

    	String name = null;
       
    	// The representative class is chosen by AccessibleComponentUtils and may differ from the
    	// context's own class; only its simple name is returned, for example "JButton" rather than
    	// "javax.swing.JButton".
    	Class clazz = AccessibleComponentUtils.getRepresentativeComponentClass(ctx);
    	
    	if (clazz != null)
    	{
    		name = clazz.getSimpleName();
    	}
    	
    	UiPathTrace.trace("End getElemClassName");
    	
    	return name;
    }
    
    /**
     * getElemBaseClassName - Return the name of the component base class
     */
    public String getElemBaseClassName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemBaseClassName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemBaseClassName");

    	AccessibleContext ctx = accObj;

    	if (ctx == null)
    	{
    		ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
    		if (ctx == null)
    		{
    			UiPathTrace.error("getContextFromNativeWindowHandle failed");
    			return null;
    		}
    	}

    	String name = null;
       
    	Class clazz = AccessibleComponentUtils.getRepresentativeComponentClass(ctx);
    	
    	if (clazz != null)
    	{
    		Class superclass = clazz;
    		// Walks up from the representative class itself and stops at the first class in
    		// javax.swing or java.awt, so a class MyButton extending javax.swing.JButton yields
    		// "javax.swing.JButton". The loop ends before java.lang.Object is examined, so a chain
    		// with no Swing or AWT ancestor yields null.
    		while (superclass.getSuperclass() != null)
    		{
    			if (superclass.getName().startsWith("javax.swing") ||
    					superclass.getName().startsWith("java.awt"))
    			{
    				name = superclass.getName();
    				break;
    			}
    			superclass = superclass.getSuperclass();
    		}
    	}
    	
    	UiPathTrace.trace("End getElemBaseClassName");
    	
    	return name;
    }
    
    /**
     * getElemFullClassName - Return the name of the component full class
     */
    public String getElemFullClassName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemFullClassName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemFullClassName");

    	AccessibleContext ctx = accObj;

    	if (ctx == null)
    	{
    		ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
    		if (ctx == null)
    		{
    			UiPathTrace.error("getContextFromNativeWindowHandle failed");
    			return null;
    		}
    	}

    	String name = null;
       
    	// Same class choice as getElemClassName but the fully qualified name is returned, with no
    	// Java version check.
    	Class clazz = AccessibleComponentUtils.getRepresentativeComponentClass(ctx);
    	
    	if (clazz != null)
    	{
    	    name = clazz.getName();
    	}
    	
    	UiPathTrace.trace("End getElemFullClassName");
    	
    	return name;
    }
    
    /**
     * getElemAccessibleContextClassName - Return the name of the component AccessibleContext class
     */
    public String getElemAccessibleContextClassName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemAccessibleContextClassName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemAccessibleContextClassName");

    	AccessibleContext ctx = accObj;

    	/* supported for JDK 1.5 and above */
    	if (!runningOnJDK1_5)
    	{
    		return null;
    	}

    	if (ctx == null)
    	{
    		ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
    		if (ctx == null)
    		{
    			UiPathTrace.error("getContextFromNativeWindowHandle failed");
    			return null;
    		}
    	}

    	String name;
       
    	// Uses the class of the AccessibleContext object itself, not of any component behind it;
    	// matchesTag reads this value when mask bit 0x2000 is set.
    	Class clazz = ctx.getClass();
    	
    	name = clazz.getSimpleName();
  
    	UiPathTrace.trace("End getElemAccessibleContextClassName");
    	
    	return name;
    }
    
    /**
     * getElemAccessibleContextFullClassName - Return the full name of the component AccessibleContext class
     */
    public String getElemAccessibleContextFullClassName(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemAccessibleContextFullClassName(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemAccessibleContextFullClassName");

    	AccessibleContext ctx = accObj;

    	if (ctx == null)
    	{
    		ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
    		if (ctx == null)
    		{
    			UiPathTrace.error("getContextFromNativeWindowHandle failed");
    			return null;
    		}
    	}

    	String name;
    	// Fully qualified variant; it has no version check because Class.getName exists on every
    	// runtime.
    	name = ctx.getClass().getName();
  
    	UiPathTrace.trace("End getElemAccessibleContextFullClassName");
    	
    	return name;
    }
    
    /**
     * getIndexInParent - return the index of the object in its parent.
     * This index is based on matching the other selectors 
     */
    public int getIndexInParent(final int hTopWnd, final AccessibleContext obj, final AccessibleContext parentObj, 
    								final long tagId, final long attributeFlags, final int tableRow, final int tableCol, 
    								final int timeout)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(getIndexInParent(hTopWnd, obj, parentObj, 
    																		tagId, attributeFlags, tableRow, 
    																		tableCol, timeout));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	UiPathTrace.trace("Start getIndexInParent");

    	// Both the target and a nonzero window handle are required even when parentObj is given;
    	// -1 signals invalid input, a missing top parent or a timeout.
    	if (obj == null || hTopWnd == 0)
        {
        	UiPathTrace.error("Invalid parameters");
            return -1;
        }
        
        // no indexing for top level objects
        AccessibleRole objRole = obj.getAccessibleRole();
        // Frames and dialogs are top level, so their index is reported as 0 without searching.
        if (objRole == AccessibleRole.FRAME ||
        	objRole == AccessibleRole.DIALOG )
        {
        	UiPathTrace.trace("Frame/dialog: don't compute the index because it is zero");
        	return 0;
        }
            
        AccessibleContext topLevelCtx = null;

        // The search root is parentObj when supplied, otherwise the top parent of the window.
        if (parentObj != null)
        {
            topLevelCtx = parentObj;
        }
        else
        {
        	UiPathTrace.trace("No parent object; get it from hTopWnd");
            topLevelCtx = accContextUtils.getTopParentFromWnd(hTopWnd);
            
            if (topLevelCtx == null)
            {
            	UiPathTrace.error("Cannot get top parent from nWnd");
                return -1;
            }
        }
           
        UiPathTrace.warning("getIndexInParent ctx = " + obj.getClass().toString());
        
       	// Depth-first walk with an explicit stack; pushChildrenForElementSearch decides which
       	// children go on the stack and in what order, and also receives the row and column
       	// filters.
       	Stack dataStack = new Stack();

       	AccessibleRole role = obj.getAccessibleRole();
        // A target with LABEL, TEXT or UNKNOWN role counts as a leaf; only for such targets does
        // the walk descend into tables, trees, lists and labels, and for any other target those
        // containers are treated as closed.
        boolean leaf = role == AccessibleRole.LABEL ||
        	           role == AccessibleRole.TEXT ||
        	           role == AccessibleRole.UNKNOWN;

        // found records that the target was met, index counts matching elements met up to and
        // including the target, and unique stays true only while nothing but the target has
        // matched.
        boolean found = false;
        boolean unique = true;
        int index = 0;
        int iteration = 0;
        
       	// Target and parent combinations rejected by isParentRoleIgnoredForIndex return 0 before
       	// the root's children are even pushed.
       	if (accContextUtils.isParentRoleIgnoredForIndex(obj, topLevelCtx)) // examine obj before 'logical' parent
       	{
       	   	UiPathTrace.warning("getIndexInParent: don't compute the index because it takes too long for label in big structure");
            return 0;
       	}   

       	accChildrenUtils.pushChildrenForElementSearch(topLevelCtx, dataStack, tableRow, tableCol);

       	// Now the stack is populated, we need to process it until it's empty
       	UiPathTrace.trace("Processing UI tree");

       	long startTime = System.currentTimeMillis();

       	// Worked example: with matching elements A, target, B in walk order, A raises index to 1,
       	// the target raises it to 2 and sets found, B ends the loop, and 2 is returned. If the
       	// target is the only match, index ends at 1 and is reset to 0 below; if the target comes
       	// first and B matches later, 1 is returned.
       	while (!dataStack.isEmpty())
       	{
       	    iteration++;
       	        
            boolean shouldPushChildren = true;
       	    AccessibleContext accObjInTree = (AccessibleContext)dataStack.pop();
       	    
        	// The target is counted but its children are not pushed; meeting it a second time,
        	// which isSameObject can report for distinct contexts, ends the walk with index above
        	// 1.
        	if (isSameObject(accObjInTree, obj))
       		{
       			UiPathTrace.trace("Object found in getIndexInParent, index=" + index);
                index++;
                found = true;
                if (index > 1)
                    break;
       			
       		    shouldPushChildren = false;
       		}
       		else
       		{
       		    // Every other element counts only if it passes the same tag, attribute mask and
       		    // table row and column filters.
       		    MatchingResult matchingResult = matchesTag(tagId, attributeFlags, accObjInTree, tableRow, tableCol);
                if (matchingResult.success)
       		    {
       			    UiPathTrace.trace("Attributes matching in getIndexInParent");

                    unique = false;

                    // another matching element after the target: the index is not unique
                    if (found)
                        break;

                    index++;
       		    }
       		}

            AccessibleRole accObjInTreeRole = accObjInTree.getAccessibleRole();
       		if (accObjInTreeRole == AccessibleRole.TABLE ||
       			accObjInTreeRole == AccessibleRole.TREE ||
       			accObjInTreeRole == AccessibleRole.LIST ||
       			accObjInTreeRole == AccessibleRole.LABEL)
       		{
       			if (!leaf)
       		    {
       			    //continue in the loop without pushing the children for the current element
       			    shouldPushChildren = false;
       		    }
       		}

       		if (shouldPushChildren)
       		{
       		    accChildrenUtils.pushChildrenForElementSearch(accObjInTree, dataStack, tableRow, tableCol);
       		}
       		else
       		{
        	   	UiPathTrace.trace("continue in getIndexInParent without pushing children, object can't be in collection, currentRole = " + accObjInTreeRole.toString() );
       		}

       		// Elapsed time is measured from the start of the walk, and exceeding the timeout
       		// returns -1 rather than a partial index.
       		if (System.currentTimeMillis() - startTime > timeout)
       		{
       			UiPathTrace.error("getIndexInParent: timeout");
       			return -1;
       		}
       	}

       	UiPathTrace.trace("UI tree processed in " + iteration + " iterations; found: " + found + ", index: " + index + ", unique: " + unique);
        // An index of 0 means no index is needed; a target never met also yields 0, after an error
        // trace, rather than -1.
        if (found)
        {
            // Remove index if we found ONE element
            if (unique && index == 1)
                index = 0;
        }
        else
        {
        	UiPathTrace.error("getIndexInParent: target element not found obj = " + obj.getClass().toString());
            index = 0;
        }
       
        UiPathTrace.trace("End getIndexInParent, index=" + index);
        return index;
    }
    
    /**
     * getParentHierarchy - return an array of the interesting parent AccessibleContexts of accCtx
     *                      (until the top, a frame/dialog or relToCtx is reached)
     */
    public AccessibleContext[] getParentHierarchy(final AccessibleContext accCtx, final AccessibleContext relToCtx)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getParentHierarchy(accCtx, relToCtx);
    				}
    			}, accCtx);
    		return (AccessibleContext[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start getParentHierarchy");

        AccessibleContext ctx = accCtx;
        List retval = new ArrayList();
        AccessibleContext parentCtx = null;

        // Walks parent links upward, nearest parent first. It stops without adding the parent when
        // that parent is a frame or dialog, stops after relToCtx is reached, and stops at the
        // root. For button, panel, scroll pane, frame with only the scroll pane interesting, the
        // result is just the scroll pane.
        while (true)
        {
            parentCtx = accContextUtils.getAccessibleParentFromContext(ctx);

            if (parentCtx == null)
            {
            	UiPathTrace.trace("Top parent reached");

            	break;
            }
            else
            {
            	AccessibleRole parentRole = parentCtx.getAccessibleRole();
            	if (parentRole == AccessibleRole.FRAME ||
            		parentRole == AccessibleRole.DIALOG)
            	{
            		break;
            	}
 
                // Only parents accepted by isInterestingForSelector, judged by name and role, are
                // kept; the others are still walked through.
                String aName = accContextUtils.getAccessibleNameFromContext(parentCtx);
                if (accContextUtils.isInterestingForSelector(aName, parentRole))
                {
                    retval.add(parentCtx);
                }

            	// relToCtx is tested for interest before the stop, so it appears in the result
            	// only when it is interesting itself.
            	if (relToCtx != null &&
            		(parentCtx == relToCtx ||
            		 parentCtx.equals(relToCtx)))
            	{
            		break;
            	}
            }
            
            ctx = parentCtx;
        }
        
        AccessibleContext[] a = (AccessibleContext[])retval.toArray(new AccessibleContext[retval.size()]);
        
        UiPathTrace.trace("End getParentHierarchy");
        
        return a;
    }
    
    /**
     * getAncestryInfo - return all the ancestors of accCtx up to the top; outInterestingIndices
     *                   receives the positions of the 'interesting' ones, terminated by -1 if there is room
     */
    public AccessibleContext[] getAncestryInfo(final AccessibleContext accCtx, final int[] outInterestingIndices)
    {
        if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getAncestryInfo(accCtx, outInterestingIndices);
    				}
    			}, accCtx);
    		return (AccessibleContext[])result.resultValue; 
    	}
        
        UiPathTrace.trace("Start getAncestryInfo");

    	AccessibleContext ctx = accCtx;
        List retval = new ArrayList();
        AccessibleContext parentCtx = null;
        // interestingIdx is both the number of positions recorded so far and the next free slot in
        // outInterestingIndices.
        int interestingIdx = 0;

        // Unlike getParentHierarchy, every ancestor is returned, frames and dialogs included, and
        // only the root ends the walk. For ancestors panel, scroll pane, frame with the last two
        // interesting and a four-slot array, three contexts are returned and the array receives 1,
        // 2, -1; a two-slot array receives 1, 2 and no terminator, so readers must also stop at
        // the array length.
        while (true)
        {
            parentCtx = accContextUtils.getAccessibleParentFromContext(ctx);

            if (parentCtx == null)
            {
                UiPathTrace.trace("Top parent reached");
                // mark the end of the interesting indices
                if (interestingIdx < outInterestingIndices.length)
                {
                    outInterestingIndices[interestingIdx] = -1;
                }
                AccessibleContext[] a = (AccessibleContext[])retval.toArray(new AccessibleContext[retval.size()]);
                UiPathTrace.trace("End getAncestryInfo");
                return a;
            }
            else
            {
                String aName = accContextUtils.getAccessibleNameFromContext(parentCtx);
                AccessibleRole parentRole = parentCtx.getAccessibleRole();
                if (accContextUtils.isInterestingForSelector(aName, parentRole))
                {
                    retval.add(parentCtx);
                    // record the position of the interesting parent while there is room
                    if (interestingIdx < outInterestingIndices.length)
                    {
                        // Positions beyond the array's capacity are dropped while the ancestors
                        // themselves are still added to the result.
                        outInterestingIndices[interestingIdx++] = retval.size() - 1;
                    }
                }
                else
                {
                    retval.add(parentCtx);
                }

                ctx = parentCtx;
            }
        }
    }
    
    /**
     * getElementInContainer - return the element with tagId and nIndex from the parent parentObj
     *                         or top level object if parentObj is null
     */
    public AccessibleContext getElementInContainer(
    											final int hTopWnd, final AccessibleContext parentObj,
												final long tagId, final long attributeFlags,
												final int tableRow, final int tableCol,
												final int nIndex, final int timeout)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		// The context for the thread switch is parentObj, or the window's top parent looked up
    		// on the calling thread before switching.
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElementInContainer(hTopWnd, parentObj, 
    																tagId, attributeFlags, 
    																tableRow, tableCol, 
    																nIndex, timeout);
    				}
    			}, parentObj != null ? parentObj : accContextUtils.getTopParentFromWnd(hTopWnd));
    		return (AccessibleContext)result.resultValue; 
    	}
    	
    	try
    	{
    	        	    	
    	UiPathTrace.trace("Start getElementInContainer");

        // Either a parent or a window handle is needed to know where to search; with neither, null
        // is returned.
        if (parentObj == null && hTopWnd == 0)
        {
        	UiPathTrace.error("Invalid parameters");
        	return null;
        }

        // nIndex is 1-based, and 0 is treated as 1, so both ask for the first match.
        int idx = nIndex;
        if (idx == 0)
            idx = 1;

        AccessibleContext accResult = null;
        int accCount = 0;

        boolean childSearch = true;

        // With a parent only its descendants are candidates; with only a window handle the
        // top-level context itself is pushed and can match as well.
        AccessibleContext topLevelCtx = parentObj;
        if (topLevelCtx == null)
        {
            topLevelCtx = accContextUtils.getTopParentFromWnd(hTopWnd);
            childSearch = false;
            if (topLevelCtx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
        
        Stack dataStack = new Stack();
         
       	if (childSearch) // there is a parent object
       	{
       	    accChildrenUtils.pushChildrenForElementSearch(topLevelCtx, dataStack, tableRow, tableCol);
       	}
       	else 
	    {
	        dataStack.push(topLevelCtx);
	    }
     	
       	long startTime = System.currentTimeMillis();
        
       	// Pops one node per pass, skips it together with its subtree when isSkippableForSearch
       	// says so, counts it if it matches, and returns it once the count reaches idx; otherwise
       	// its children are pushed. With idx 2 and matches met in the order X then Y, X brings the
       	// count to 1 and Y to 2, and Y is returned.
       	while (!dataStack.isEmpty())
       	{
       	    AccessibleContext eachAccObj = (AccessibleContext)dataStack.pop();
       	    if (isSkippableForSearch(eachAccObj, tagId))
            {
                UiPathTrace.trace("Skip searching inside current context");
                continue;
            }
            MatchingResult matchingResult = matchesTag(tagId, attributeFlags, eachAccObj, tableRow, tableCol);
        	if (matchingResult.success)
	    	{
       		    accCount++;
       	    }
       		// This test runs on every pass but can only succeed on the pass that just raised
       		// accCount.
       		if (accCount == idx)
       		{
	               	UiPathTrace.trace("getElementInContainer breaking the loop");
		    	    	
	    	   	accResult = eachAccObj;
	    	   	break;
	    	}

       	    accChildrenUtils.pushChildrenForElementSearch(eachAccObj, dataStack, tableRow, tableCol);
    		
       		// Exceeding the timeout returns null even if some matches were already counted.
       		if (System.currentTimeMillis() - startTime > timeout)
       		{
       			UiPathTrace.error("getElementInContainer: timeout");
       			return null;
       		}
       	}
        
       	UiPathTrace.trace("End getElementInContainer accResult=" + accResult);
       	if (accResult == null)
       	{
       		UiPathTrace.error("End getElementInContainer NOT FOUND hTopWnd=" + hTopWnd);
       	}
        	    
       	return accResult;
    	}
   		catch (Exception ex)
   		{
   			// Any exception during the search is logged and reported as not found, that is null.
   			UiPathTrace.exception("getElementInContainer exception ", ex);
   			return null;
   		}
    }
        
    /**
     * getElementCollectionInContainer - return the elements with tagId from the parent parentObj
     *                                      or top level object if parentObj is null
     */
    public SearchResult[] getElemCollectionInContainer
	(
		final int scope, final int hTopWnd, final AccessibleContext parentObj,
		final long tagId, final long attributeFlags,
        final int tableRow, final int tableCol,
        final int nMaxCount,
		final boolean useTagFuzzyLevel, final double tagFuzzyLevel, final int timeout
	)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemCollectionInContainer(scope,
    																		hTopWnd, parentObj, 
    																		tagId, attributeFlags, 
    																		tableRow, tableCol, 
    																		nMaxCount, 
    																		useTagFuzzyLevel, tagFuzzyLevel, 
    																		timeout);
    				}
    			}, parentObj != null ? parentObj : accContextUtils.getTopParentFromWnd(hTopWnd));
    		return (SearchResult[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start getElemCollectionInContainer");

        if (parentObj == null && hTopWnd == 0)
        {
        	UiPathTrace.error("Invalid parameters");
            return null;
        }

        boolean childSearch = true;

        AccessibleContext topLevelCtx = parentObj;
        if (topLevelCtx == null)
        {
            topLevelCtx = accContextUtils.getTopParentFromWnd(hTopWnd);
            childSearch = false;
            if (topLevelCtx == null)
            {
            	UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }
           
        Stack dataStack = new Stack();

       	// Initial candidates are the parent's direct children, or the top-level context alone when
       	// only a window handle was given; pushChildren is used here instead of the element-search
       	// variant, yet tableRow and tableCol still filter every candidate inside matchesTag.
       	if (childSearch)
       	{
       	    accChildrenUtils.pushChildren(topLevelCtx, dataStack);
       	}
       	else 
	    {
	        dataStack.push(topLevelCtx);
	    }
     	
       	// The native tag reports whether it holds fuzzy attributes; ResultsCollection receives
       	// that flag with nMaxCount and decides when it counts as full.
       	boolean fuzzyAttributes = hasFuzzyAttributes(tagId);
        ResultsCollection resultsCollection = new ResultsCollection(nMaxCount, fuzzyAttributes);
        
       	long startTime = System.currentTimeMillis();
        
       	while (!dataStack.isEmpty())
       	{
       	    AccessibleContext eachAccObj = (AccessibleContext)dataStack.pop();
       	    if (isSkippableForSearch(eachAccObj, tagId))
            {
                UiPathTrace.trace("Skip searching inside current context");
                continue;
            }
            MatchingResult matchingResult = matchesTag(tagId, attributeFlags, eachAccObj, tableRow, tableCol);

            if (matchingResult.success)
            {
                // With useTagFuzzyLevel a match is kept only if its score reaches tagFuzzyLevel: a
                // score of 0.8 against a level of 0.9 is discarded, though the walk still goes
                // into its children when descending.
                if (!useTagFuzzyLevel || matchingResult.matchingScore >= tagFuzzyLevel)
                {
                    resultsCollection.accept(new SearchResult(eachAccObj, matchingResult.matchingScore));
                }
            }
       		
       		// The walk ends as soon as the collection reports itself full, so nMaxCount limits the
       		// work done as well as the size of the result.
       		if (resultsCollection.IsFullOrFuzzyFull())
       		{
	               	UiPathTrace.trace("getElemCollectionInContainer breaking the loop");
	               	break;
	    	}
	    	
            // scope 1: descend into the children of every element
            if (scope == accChildrenUtils.UIE_FIND_DESCENDANTS)
            {
                accChildrenUtils.pushChildren(eachAccObj, dataStack);
            }
    		
       		// A timeout discards everything gathered so far and returns null.
       		if (System.currentTimeMillis() - startTime > timeout)
       		{
       			UiPathTrace.error("getElementCollectionInContainer: timeout");
       			return null;
       		}
       	}
       	
       	UiPathTrace.trace("End getElemCollectionInContainer. Found " + resultsCollection.getResults().size() + " elements");
       	
        return resultsCollection.toArray();
   }
    
    /**
     * getElemCollectionInContainerEx - return the elements with tagId from the parent parentObj
     *                                      or top level object if parentObj is null
     *                                      also return the accessibility position for these elements
     */
    public SearchResult[] getElemCollectionInContainerEx
        (
                final int scope, final int hTopWnd, final AccessibleContext parentObj,
                final long tagId, final long attributeFlags,
        final int tableRow, final int tableCol,
        final int nMaxCount,
                final boolean useTagFuzzyLevel, final double tagFuzzyLevel, final int timeout
        )
    {
        if (!EventQueue.isDispatchThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run() {
                        result.resultValue = getElemCollectionInContainerEx(scope,
                                                                            hTopWnd, parentObj,
                                                                            tagId, attributeFlags,
                                                                            tableRow, tableCol,
                                                                            nMaxCount,
                                                                            useTagFuzzyLevel, tagFuzzyLevel,
                                                                            timeout);
                                }
                        }, parentObj != null ? parentObj : accContextUtils.getTopParentFromWnd(hTopWnd));
                return (SearchResult[])result.resultValue;
        }

        UiPathTrace.trace("Start getElemCollectionInContainerEx");

        // Runs the plain search on the dispatch thread, so the inner call skips its own thread
        // switch, then adds screen bounds to each result; a null search result is passed through
        // unchanged.
        SearchResult[] items = getElemCollectionInContainer(scope, hTopWnd, parentObj, tagId, attributeFlags,
                                                        tableRow, tableCol, nMaxCount,
                                                        useTagFuzzyLevel, tagFuzzyLevel, timeout);
        for (int i = 0; items != null && i < items.length; ++i)
        {
            // Each position is computed in application space and converted outward, the same way
            // getElemRectangle does.
            items[i].position = accComponentUtils.getAccessibleBoundsOnScreenFromContext(items[i].element);
            ScalingUtils.translateRectangleOutsideAppSpace(items[i].position);
        }

        UiPathTrace.trace("End getElemCollectionInContainerEx");
        
        return items;
   }

    //
    // matches the element against the saved tag attributes selected by mask
    //
    private MatchingResult matchesTag(long tagId, long mask, AccessibleContext context, int nTableRow, int nTableCol)
    {
        // Attributes not selected by the mask stay null when handed to nativeMatchesTag.
        String role = null;
        String name = null;
        String virtname = null;
        String headerrow = null;
        String headercol = null;
        String classname = null;
        String state = null;
        String accContextClassName = null;

        // Row and column filters run first; -1 disables a filter, and any other value rejects an
        // element whose table position differs by returning a freshly constructed MatchingResult.
        if (nTableRow != -1 && nTableRow != getElemTableRow(context))
            return new MatchingResult();

        if (nTableCol != -1 && nTableCol != getElemTableCol(context))
            return new MatchingResult();
            
        // Each attribute is read in its own try block, so an element that throws for one attribute
        // still contributes the others and the failing one is passed as null. With mask 0x21, for
        // example, only the role and the state are read.
        try
        {
            if ((mask & 0x1L) != 0) // role
            {
                // The role is taken in US English and lower-cased, so matching does not depend on
                // the default locale.
                role = context.getAccessibleRole().toDisplayString(Locale.US).toLowerCase();
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            role = null;
        } 

        try
        {
            if ((mask & 0x2L) != 0) // name
            {
                name = context.getAccessibleName();
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            name = null;
        } 

        try
        {
            if ((mask & 0x4L) != 0) // virtual name
            {
               virtname = accContextUtils.getVirtualName(context);
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            virtname = null;
        } 
            
        try
        {
            if ((mask & 0x8L) != 0) // table row header
            {
                // Handle 0 is passed because the context is non-null here, so the getters never
                // fall back to a window handle.
                headerrow = getElemHeaderRow(0, context);
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            headerrow = null;
        } 
            
        try
        {
            if ((mask & 0x10L) != 0) // table column header
            {
                headercol = getElemHeaderCol(0, context);
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            headercol = null;
        } 
        
        try
        {
            if ((mask & 0x200L) != 0) // class name
            {
                // On runtimes before Java 5 this yields null, so class-name matching then sees no
                // class name.
                classname = getElemClassName(0, context); 
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            classname = null;
        } 

        try
        {
            if ((mask & 0x20L) != 0) // state
            {
                state = getElemState(0, context);
            }
        }
        catch (Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            state = null;
        } 

        try
        {
            if ((mask & 0x2000L) != 0) // AccessibleContext class name
            {
                accContextClassName = getElemAccessibleContextClassName(0, context);
            }
        }
        catch(Exception ex)
        {
            UiPathTrace.exception("matchesTag: exception", ex);
            accContextClassName = null;
        }
        
        // The native side compares the gathered values with the tag saved under tagId and fills in
        // the success flag and the matchingScore read by the searches.
        return nativeMatchesTag(tagId, role, name, virtname, headerrow, headercol, classname, state, accContextClassName);
    }

    /**
     * Native comparison and tag storage: saveTagAttributes returns the handle later calls use to
     * name a tag, and removeTagAttributes releases it; setSelectedItem and getAllItems save a tag
     * whose only role is "label" and remove it right after their search.
     */
    private native MatchingResult nativeMatchesTag(long tagId, String role, String name, String virtname,
                                                   String headerrow,  String headercol, String classname, String state, String accContextClassName);

    /**
     * Tells whether the saved tag holds fuzzy attributes; getElemCollectionInContainer uses the
     * answer to configure ResultsCollection.
     */
    private native boolean hasFuzzyAttributes(long tagId);

    /**
     * Saves tag attributes into an in memory struct. Returns a handle to the saved attributes.
     * 
     * @return a handle to the saved attributes from the tag
     */
    public native long saveTagAttributes(String role, String name, String virtname,
        String headerrow, String headercol, String classname, String state, String accContextClassName);

    /**
     * Removes the tag attributes from the memory, based on its handle.
     * 
     * @param tagId the native tag handle
     */
    public native void removeTagAttributes(long tagId);

    /**
     * Gets the value of an attribute, from a specified tag
     * @param tagId the tag handle
     * @param attributeName the name of the attribute to get
     */
    public native String getAttributeValue(long tagId,String attributeName);
    
    /**
     * getParentElement - return the parent of obj
     */
    public AccessibleContext getParentElement(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getParentElement(obj);
    				}
    			}, obj);
    		return (AccessibleContext)result.resultValue;
    	}

    	// A null context yields null here instead of throwing.
    	if (obj == null)
    	{
    		return null;
    	}

        return accContextUtils.getAccessibleParentFromContext(obj);
    }

    /**
     * getTextFromRectInfo - return all texts of the controls in the window associated with nWnd
     *                       which intersect the rectangle (left, top, right, bottom)
     */
    public JavaTextInfo[] getTextFromRectInfo(final boolean skipRoot, final int nWnd, final int left, final int top, final int right, final int bottom)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getTextFromRectInfo(skipRoot, nWnd, left, top, right, bottom);
    				}
    			}, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
    		return (JavaTextInfo[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start getTextFromRectInfo");

        // Converts corner coordinates into a width and height: left 10, top 20, right 110, bottom
        // 70 give a 100 by 50 rectangle, while equal left and right give width 0.
        Rectangle rect = new Rectangle(left, top, right - left, bottom - top);
        
        // Moved into application space so it can be compared with the bounds recorded by
        // parseObject.
        ScalingUtils.translateRectangleToAppSpace(rect);

        AccessibleContext topLevelCtx = accContextUtils.getTopParentFromWnd(nWnd);
        
        if (topLevelCtx == null)
        {
        	UiPathTrace.error("Cannot get top parent from nWnd");
        	return null;
        }

        List resultList = new ArrayList();
        
        // Collects text records for the whole window tree, passing skipRoot through and applying
        // no text filter.
        accTextUtils.parseObject(topLevelCtx, skipRoot, false, null, resultList);
               
        // if the rectangle is not empty, eliminate the ones that don't intersect 
        if (!rect.isEmpty())
        {
            // An empty rectangle, such as the all-zero one, disables filtering and every collected
            // record is returned.
            List intersectingList = new ArrayList();

            for (int i = 0; i < resultList.size(); i++)
            {
                JavaTextInfo ti = (JavaTextInfo)resultList.get(i);
                // Any overlap is enough, so a record only partly inside the rectangle is kept.
                if (rect.intersects(ti.rect))
                {
                    intersectingList.add(ti);
                }
            }
                   
            resultList = intersectingList;
        }

        JavaTextInfo[] result = (JavaTextInfo[])resultList.toArray(new JavaTextInfo[resultList.size()]);

        // adjust to the scaling factor 
        for (int i = 0; i < result.length; i++)
        {
        	// Each record is converted back out of application space before returning.
        	ScalingUtils.translateOutsideAppSpace(result[i]);
        }

        UiPathTrace.trace("End getTextFromRectInfo");
        
        return result;
    } 
    
    /*************** standard Java Access Bridge functions *******************************/
    
    /**
     * setElementValue - Set the value of the given context object
     */
    public boolean setElementValue(final AccessibleContext obj, final String value)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Boolean(setElementValue(obj, value));
    				}
    			}, obj);
    		return ((Boolean)result.resultValue).booleanValue(); 
    	}

    	UiPathTrace.trace("Start setElementValue");

    	boolean res = false;

        // Both arguments are required; null throws IllegalArgumentException rather than returning
        // false.
        if (obj == null || value == null)
        {
        	UiPathTrace.error("setElementValue: invalid arguments");
            throw new IllegalArgumentException();
        }
        
        // first variant: try to set the value via accessibility APIs
        res = accTextUtils.setTextContents(obj, value);
        
        // second variant: try to set the value via accessibility APIs selection
        if (!res)
        {
        	// setSelectedItem returns 1 only on success, so its codes 0, 2 and 3 all count as
        	// failure here; it throws IllegalArgumentException for empty text, so an empty value
        	// that setTextContents could not apply surfaces as that exception.
        	res = (setSelectedItem(obj, value) == 1);
        }

        // third variant: try to set the value using JTable
        if (!res)
        {
        	UiPathTrace.trace("setElementValue: try setLabelInJTable");
        	// The JTable attempt is the last one, and its result is returned as it is.
        	res = accTableUtils.setLabelInJTable(obj, value);
            return res;
        }

        UiPathTrace.trace("End setElementValue");

        return res;
    }

    /**
     * getElementValue - Get the value associated with this object.
     */
    public String getElementValue(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElementValue(obj);
    				}
    			}, obj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElementValue");

    	String res = null;

    	if (obj == null)
        {
    		UiPathTrace.error("getElementValue: invalid obj");
    		throw new IllegalArgumentException();
        }
    	
    	// first: try using JCombo old methods
    	UiPathTrace.trace("getElementValue: try to get the selected item using JCombo first");
    	// Combo boxes served by getSelectedItemCombo return at once; a null from it falls through
    	// to the role-based handling below.
    	res = accSelectionUtils.getSelectedItemCombo(obj);
    	if (res != null)
    	{
    		UiPathTrace.trace("End getElementValue JCombo res='" + res + "'");
    		return res;
    	}

    	AccessibleContext selectedCtx = null;

    	AccessibleRole role = obj.getAccessibleRole();
    	if (role == AccessibleRole.COMBO_BOX)
    	{
    		UiPathTrace.trace("getElementValue: COMBO_BOX case");

    		int selCount;
    		
    		// The value is read from the last selected child, at index selCount - 1; a count of
    		// zero or less gives an empty string.
    		selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(obj);
            if (selCount <= 0)
            {
            	UiPathTrace.trace("getElementValue: selCount is zero");
                return "";
            }
            UiPathTrace.trace("getElementValue: selCount=" + selCount);
           
            selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);

            // When a single selection is reported but the child cannot be fetched, index 0 is
            // selected again and re-read; if it is still missing, null is returned.
            if (selectedCtx == null)
            {
            	if (selCount == 1)
            	{
            		UiPathTrace.trace("getElementValue: selectedCtx is null");
            		accSelectionUtils.addAccessibleSelectionFromContext(obj, selCount - 1);
            		selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
            	}
            }
            
            if (selectedCtx == null)
            {
            	UiPathTrace.error("getElementValue: selectedCtx is null");
            	return null;
            }
    	}
    	else
    	{
            // Check boxes and radio buttons yield "checked" or "unchecked" and return at once:
            // inside a JTable the virtual accessible name "true" decides, elsewhere the CHECKED
            // state does. With no accessible parent neither branch runs and null is returned.
            if (role == AccessibleRole.RADIO_BUTTON || role == AccessibleRole.CHECK_BOX)
            {
                UiPathTrace.trace("getElementValue: RADIO_BUTTON or CHECK_BOX case");
                
                Accessible parentAcc = obj.getAccessibleParent();
                if (parentAcc != null)
                {
                    Component parentComp = AccessibleComponentUtils.getComponentFromAccessible(parentAcc);
                    if (parentComp instanceof JTable)
                    {
                        UiPathTrace.trace("getElementValue: CHECK_BOX inside table case");
                        String virtName = accContextUtils.getVirtualAccessibleNameFromContext(obj);
                        if ("true".equals(virtName)) {
                            res = "checked";
                        }
                        else {
                            res = "unchecked";
                        }                        
                    }                    
                    else {
                        String selected = "unchecked";
                        AccessibleStateSet ass = accContextUtils.getAccessibleStateSetFromContext(obj);
                        if (ass.contains(AccessibleState.CHECKED))
                        {
                            selected = "checked";
                        }
                        res = selected;                        
                    }
                }
                UiPathTrace.trace("End getElementValue, radio/checkbox case; res='" + res + "'");
                return res;
            }
            
            selectedCtx = obj;
    	}
    	
    	UiPathTrace.trace("getElementValue get text from context");

    	// The value comes, in order, from the text, then from AccessibleValue for progress bars,
    	// sliders and scroll bars, then from the accessible name; a slider at 42 yields "42".
    	AccessibleText accText = selectedCtx.getAccessibleText();
    	AccessibleValue accVal = null;
    	if (accText == null)
    	{
            if (accessibleValueSearchRoles.contains(role))
            {
                accVal = selectedCtx.getAccessibleValue();
            }
    	}
    	
        if (accText != null)
        {
            int charCount = accText.getCharCount();
            UiPathTrace.trace("getElementValue charCount=" + charCount);

            if (charCount > 0)
            {
                // The range passed runs from 0 to charCount - 1, so for five characters the bounds
                // are 0 and 4; an empty text gives "" without calling the helper.
                res = accTextUtils.getAccessibleTextRangeFromContext(selectedCtx, 0, charCount - 1);                            
            }
            else
            {
                res = "";
            }
    	}
        else if (accVal != null)
        {
            res = "" + accVal.getCurrentAccessibleValue();
        }
    	else
    	{
    		UiPathTrace.trace("getElementValue null accText case");

            res = accContextUtils.getAccessibleNameFromContext(selectedCtx);
    	}
        
        // if we have a null value, we put the value as empty string
        if (res == null)
        {
        	res = "";
        }

        UiPathTrace.trace("End getElementValue res='" + res + "'");

        return res;
    }
    
    /**
     * scrapeText - get the text from the given context Object
     */
    public JavaTextInfo[] scrapeText(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = scrapeText(obj);
    				}
    			}, obj);
    		return (JavaTextInfo[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start scrapeText");

    	if (obj == null)
        {
    		UiPathTrace.error("scrapeText: invalid obj");
    		throw new IllegalArgumentException();
        }
    	
    	JavaTextInfo[] result;

        List resultList = new ArrayList(); 
              
        // Collects every text record under obj with no root skipping and no text filter; unlike
        // getTextFromRectInfo, coordinates are returned as parseObject records them, with no
        // scaling conversion.
        accTextUtils.parseObject(obj, false, false, null, resultList);


        result = (JavaTextInfo[])resultList.toArray(new JavaTextInfo[resultList.size()]);
        
    	int resultLength = 0;
        
        if (result != null)
        {
            resultLength = result.length;
        }

        UiPathTrace.trace("End scrapeText result.length=" + resultLength);

        return result;
    }
    
    /**
     * clickElement - click on the given context object
     */
    public boolean clickElement(final AccessibleContext obj, final int x, final int y, final boolean async)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Boolean(clickElement(obj, x, y, async));
    				}
    			}, obj);
    		return ((Boolean)result.resultValue).booleanValue(); 
    	}

	    UiPathTrace.trace("Start clickElement");

	    boolean res = false;

        if (obj == null)
        {
        	UiPathTrace.error("clickElement: invalid obj");
            throw new IllegalArgumentException();
        }
           	
        // Synchronously the click actions run here, on the dispatch thread, and the outcome of
        // doAccessibleActions is not consulted, so true is returned whenever nothing throws.
        if (!async)
        {
        	accActionUtils.doAccessibleActions(obj, "click"); 
        }
        else
        {
        	UiPathTrace.trace("Async click");
        	
        	// Asynchronously a new thread queues the click through invokeAndWait and this method
        	// returns true at once, so the caller, already on the dispatch thread here, does not
        	// wait for the click.
        	new Thread(
        		new Runnable() 
        		{
        			public void run()
        			{
        				InvocationUtils.invokeAndWait(
        						new Runnable()
        						{
        							public void run()
        							{
        								accActionUtils.doAccessibleActions(obj, "click"); 
        							}
        						},
        						obj);
        			}
        		}).start();
        }

        UiPathTrace.trace("End clickElement");

        res = true;
        
        return res;
    }

    /**
     * setCheckedState - set the status of the checkbox
     * obj - the CheckBox context
     * checkedState - if true the Checkbox is checked, otherwise it is unchecked
     * returns true if the operation is successful, otherwise false
     */
    public boolean setCheckedState(final AccessibleContext obj, final boolean checkedState, final boolean async)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Boolean(setCheckedState(obj, checkedState, async));
    				}
    			}, obj);
    		return ((Boolean)result.resultValue).booleanValue(); 
    	}
    	
        UiPathTrace.trace("Start setCheckedState");

	    boolean res = false;

        if (obj == null)
        {
        	UiPathTrace.error("setCheckedState: invalid obj");
            throw new IllegalArgumentException();
        }
           
        AccessibleRole role = obj.getAccessibleRole();
        
        // Only CHECK_BOX contexts are accepted; any other role returns false without changes.
        if (role != AccessibleRole.CHECK_BOX)
        {
        	UiPathTrace.error("setCheckedState: not a CHECK_BOX");
        	return false;
        }
        
        AccessibleValue checkBox = obj.getAccessibleValue();
        
        // Checked maps to value 1 and unchecked to 0; the value is read back, and null or any
        // other value returns false. A check box without AccessibleValue is left untouched and
        // still yields true.
        if (checkBox != null)
        {
            Integer newVal;
            
            if (checkedState == true)
            {
                newVal = new Integer(1);
                checkBox.setCurrentAccessibleValue(newVal);
                // verify that the value has been set
                Integer v = (Integer) checkBox.getCurrentAccessibleValue();
                if (v == null || !v.equals(newVal))
                {
                    UiPathTrace.error("setCheckedState: setCurrentAccessibleValue failed");
                	return false;
                }
            }
            else
            {
                newVal = new Integer(0);
                checkBox.setCurrentAccessibleValue(newVal);
                // verify that the value has been set
                Integer v = (Integer) checkBox.getCurrentAccessibleValue();
                if (v == null || !v.equals(newVal))
                {
                    UiPathTrace.error("setCheckedState: setCurrentAccessibleValue failed");
                	return false;
                }
            }
        }

        UiPathTrace.trace("End setCheckedState");

        res = true;

        return res;
    }
    
    /**
     * setFocus - Set the focus to the desired context object
     */
    public boolean setFocus(final AccessibleContext obj)
    {
    	// Logs the calling thread's name before any thread switch, so the trace shows where the
    	// request came from.
    	UiPathTrace.trace("setFocus " + Thread.currentThread().getName());
    
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Boolean(setFocus(obj));
    				}
    			}, obj);
    		return ((Boolean)result.resultValue).booleanValue(); 
    	}

    	UiPathTrace.trace("Start setFocus");

        boolean res = false;

        if (obj == null)
        {
        	UiPathTrace.error("setFocus: invalid obj");
            throw new IllegalArgumentException();
        }
           
        // The focus request is issued and true returned; whether focus actually moved is not
        // checked.
        accComponentUtils.requestFocus(obj);

        UiPathTrace.trace("End setFocus");

        res = true;

        return res;
    }
    
    /**
     * getFocus - Get the focused object for this window
     */
    public AccessibleContext getFocus(final int hWnd)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getFocus(hWnd);
    				}
    			}, NativeWindowHelper.getContextFromNativeWindowHandle(hWnd));
    		return (AccessibleContext)result.resultValue; 
    	}

    	UiPathTrace.trace("Start getFocus");

        AccessibleContext accResult = null;
        
        // Prefers the focus owner of the window behind the handle; CustomTranslator maps that
        // owner to an Accessible, and when it returns null the window's own context stands in.
        Component topWindowComp = NativeWindowHelper.getComponentFromNativeWindowHandle(hWnd);
        Component focusOwner = null;
        if (topWindowComp instanceof Window) {
            Window topWindow = (Window)topWindowComp;
            focusOwner = topWindow.getFocusOwner();
        }
        
        if (focusOwner != null) {
            UiPathTrace.trace("found focused context from window component");
            Accessible acable = CustomTranslator.getAccessible(focusOwner);
            if (acable != null) {
                accResult = acable.getAccessibleContext();
            }
            else {
                accResult = topWindowComp.getAccessibleContext();
            }
        }
        else {
            // Without a focus owner in that window, the globally focused context found by the
            // helper is used.
            accResult = accComponentUtils.getAccessibleContextWithFocus();
        }
        
        if (accResult != null)
        {
        	 // A focused element is only reported when its top-level object is this window's top
        	 // parent, so focus inside another window gives null.
        	 AccessibleContext acParentTop = accContextUtils.getTopLevelObject(accResult);
        	 
             AccessibleContext acTop = accContextUtils.getTopParentFromWnd(hWnd);
             
             // If either top-level object cannot be found, null is returned even though a focused
             // element exists.
             if (acParentTop == null || acTop == null)
             {
                 UiPathTrace.error("getFocus: cannot get top objects");
                 return null;
             }
             
        	 // leave the focus it is for the current window
             if (acParentTop != acTop &&
            	 !acParentTop.equals(acTop))
            {
            	UiPathTrace.trace("getFocus: top objects are different");
            	accResult = null;
            }
        }
        else 
        {
        	UiPathTrace.trace("getFocus: no focus");
        }
               
        UiPathTrace.trace("End getFocus");
        
        return accResult;
    }
    
    /**
     * getSelectedItem - get the selected item from the object 
     */
    public String getSelectedItem(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getSelectedItem(obj);
    				}
    			}, obj);
    		return (String)result.resultValue; 
    	}

    	UiPathTrace.trace("Start getSelectedItem");

        String res = null;

        if (obj == null)
        {
        	UiPathTrace.error("getSelectedItem: invalid obj");
            throw new IllegalArgumentException();
        }
    	
    	// first: try using JCombo old methods
    	UiPathTrace.trace("getSelectedItem: try to get the selected item using JCombo first");
    	res = accSelectionUtils.getSelectedItemCombo(obj);
    	if (res != null)
    	{
    		UiPathTrace.trace("End getSelectedItem JCombo res='" + res + "'");

    		return res;
    	}

        // A context without AccessibleSelection leaves res null, which the conversion at the end
        // turns into an empty string.
        if (obj.getAccessibleSelection() == null)
        {
        	UiPathTrace.trace("getSelectedItem: obj.getAccessibleSelection is null for " + obj.getClass());

        	// By default, empty string for now.
        }
        else
        {
            AccessibleRole role = obj.getAccessibleRole();

        	// Trees are handled by getSelectedTreeItem instead of by selection index.
        	if (role == AccessibleRole.TREE)
        	{
        		UiPathTrace.trace("getSelectedItem tree case");

        		// we have a tree case - - iterate the tree nodes until find the sel one
        		res = accSelectionUtils.getSelectedTreeItem(obj);
        	}
        	else
        	{
                int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(obj);
                
                UiPathTrace.trace("getSelectedItem selCount=" + selCount);

                if (selCount > 0)
                {
                	// Custom selectable cells are treated like combo boxes, including the
                	// re-selection of index 0 when a single reported selection cannot be fetched.
                	boolean isCombo = role == AccessibleRole.COMBO_BOX ||
                					  obj instanceof CustomSelectableCell;
                	
                    // Of several selected items only the last in selection order, at selCount - 1,
                    // is read.
                    AccessibleContext selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
                    
                    UiPathTrace.trace("getSelectedItem isCombo=" + isCombo);

                    if (isCombo)
                    {
                        // fix selection from context
                       	if (selCount == 1 && selectedCtx == null)
                    	{
                    		UiPathTrace.trace("getSelectedItem selectedCtx is null");
                    		accSelectionUtils.addAccessibleSelectionFromContext(obj, selCount - 1);
                    		selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(obj, selCount - 1);
                    	}
                    }

                    if (selectedCtx != null)
                    {
                        // Text is preferred over the accessible name, as in getElementValue.
                        AccessibleText accText = selectedCtx.getAccessibleText();
                        if (accText != null)
                        {
                        	UiPathTrace.trace("getSelectedItem accText not null");

                            int charCount = accText.getCharCount();
                            
                            UiPathTrace.trace("getSelectedItem charCount=" + charCount);
                            
                            if (charCount > 0)
                            {
                                res = accTextUtils.getAccessibleTextRangeFromContext(selectedCtx, 0, charCount - 1);                            
                            }
                            else
                            {
                                res = "";
                            }
                        }
                        else
                        {
                            res = accContextUtils.getAccessibleNameFromContext(selectedCtx);
                        }
                    }
                }
                else
                {
                	UiPathTrace.trace("getSelectedItem: no selection");

                    //handled for empty lists
                    res = "";
                }
        	}
        }

        // if we have a null value, we put the value as empty string
        if (res == null)
        {
        	res = "";
        }

        UiPathTrace.trace("End getSelectedItem res='" + res + "'");

        return res;
    }
    
    /**
     * getSelectedItems - get the selected items from the list object
     */
    public String[] getSelectedItems(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getSelectedItems(obj);
    				}
    			}, obj);
    		return (String[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start getSelectedItems");

        String[] res;

        if (obj == null)
        {
        	UiPathTrace.error("getSelectedItems: invalid obj");
            throw new IllegalArgumentException();
        }
    	
        // Only LIST roles are accepted; other roles and lists without AccessibleSelection throw,
        // while an empty selection returns an empty array.
        if (obj.getAccessibleRole() != AccessibleRole.LIST)
        {
        	UiPathTrace.error("getSelectedItems: Object not selectable.");
            throw new IllegalArgumentException();
        }

        AccessibleSelection accSel = obj.getAccessibleSelection();
        if (accSel == null)
        {
        	UiPathTrace.error("getSelectedItems: Object not selectable");
            throw new IllegalStateException();
        }

        int selCount = accSel.getAccessibleSelectionCount();
        if (selCount == 0)
        {
            // This is not an error. An empty array is a legal result.
        	res = new String[0];
            return res;
        }

        res = new String[selCount];
        for (int i = 0; i < selCount; i++)
        {
            // A selected item with a null name throws IllegalComponentStateException, discarding
            // the names already gathered.
            String name = accSel.getAccessibleSelection(i).getAccessibleContext().getAccessibleName();
            if (name == null)
            {
            	UiPathTrace.error("getSelectedItems: List item in illegal state");
                throw new IllegalComponentStateException();
            }
            res[i] = name;
        }

        return res;
    }
    
    /**
     * setSelectedItem - set the selected item in the list object
     * returns 1 on success, 0 on failure, 2 if selection is not supported, 3 if the item is not found
     */
    public int setSelectedItem(final AccessibleContext obj, final String itemText)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(setSelectedItem(obj, itemText));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

	    boolean res = true;

    	UiPathTrace.trace("Start setSelectedItem");

        // Null or empty text throws, so callers such as setElementValue see an exception instead
        // of a return code.
        if (obj == null || itemText == null || itemText.length() == 0)
        {
        	UiPathTrace.error("Invalid arguments in setSelectedItem");
            throw new IllegalArgumentException();
        }
    	
        AccessibleRole role = obj.getAccessibleRole();
        
        // handle the case when we have a tab page list
        if (role == AccessibleRole.PAGE_TAB_LIST)
        {
        	UiPathTrace.trace("setSelectedItem page tab list case");
        	// Tab lists bypass the label search, and the helper's code is returned directly.
        	return accSelectionUtils.setSelectedTabPage(obj, itemText);
        }

        if (obj.getAccessibleSelection() == null)
        {
            UiPathTrace.error("setSelectedItem: object does not support selection");
            return 2; // selection not supported
        }
        
        long tagId = 0;
        
        // A temporary tag matching only the role "label" (mask 1L) lets the generic descendant
        // search list every label under obj, with no row, column or count limit and the default
        // timeout.
        tagId = saveTagAttributes("label", null, null, null, null, null, null, null);
        
        // search all the descendants matching only the role
        SearchResult[] sr = getElemCollectionInContainer
    	(
    		accChildrenUtils.UIE_FIND_DESCENDANTS, 0, obj,
    		tagId, 1L,
            -1, -1,
            Integer.MAX_VALUE,
    		false, 0.0, DEFAULT_RESPONSE_TIMEOUT
    	);
            
        removeTagAttributes(tagId);

        AccessibleContext itemFound = null;

        // try to select the item
        if (sr != null && sr.length != 0)
        {
            boolean isTree = role == AccessibleRole.TREE;
            boolean isCombo = role == AccessibleRole.COMBO_BOX ||
			  					obj instanceof CustomSelectableCell;
            
            // index is the position of the result being examined, starting at 0; non-tree controls
            // stop at the first match, so results "Red", "Green", "Blue" with text "Green" leave
            // index at 1.
            int index = -1;
            
            UiPathTrace.trace("setSelectedItem isTree=" + isTree + " isCombo=" + isCombo);
            
            UiPathTrace.trace("setSelectedItem items.length=" + sr.length);

            for (int i = 0; i < sr.length; i++)
            {
            	AccessibleContext selectedCtx = sr[i].element;
            	
            	index++;
            	boolean itemNotFound = true;
            	
                String accName = selectedCtx.getAccessibleName();
                // Wildcard.equalsOrMatch compares the item's accessible name with itemText; items
                // with a null name never match.
                if (accName != null && Wildcard.equalsOrMatch(accName, itemText))
                {
               		UiPathTrace.trace("setSelectedItem item found");
               		itemFound = selectedCtx;
                	itemNotFound = false;
	            		
                	// Trees keep looping after a match, so every result is visited and itemFound
                	// ends as the last matching item.
                	if (!isTree)
		            {
                		UiPathTrace.trace("setSelectedItem not isTree; break");
		           		break;
		            }
            	}
            	
            	// isTree
            	if (isTree)
            	{
            		// remove the selection to the elements which are not selected 
            		if (itemNotFound)
            		{
            			// For every non-matching tree item, before or after the match, the whole
            			// selection of that item's parent is cleared, not just the item itself.
            			UiPathTrace.trace("setSelectedItem isTree and removeSelection");
            			AccessibleContext iaParent = accContextUtils.getAccessibleParentFromContext(selectedCtx);
            			if (iaParent != null)
            			{
            				UiPathTrace.trace("setSelectedItem iaccParent is not null");
            			    accSelectionUtils.clearAccessibleSelectionFromContext(iaParent);
            			}
            		}
            	}
            }

            if (itemFound != null)
            {
               	UiPathTrace.trace("setSelectedItem: Item found at index=" + index);

               	res = true;
               	
               	AccessibleStateSet states = accContextUtils.getAccessibleStateSetFromContext(itemFound);
               	boolean isAlreadySelected = states.contains(AccessibleState.SELECTED);
               	
               	UiPathTrace.trace("setSelectedItem: isAlreadySelected=" + isAlreadySelected);
    	               	
               	// Tree nodes are selected through their parent at the node's own index in that
               	// parent, which may differ from the search index.
               	if (isTree)
               	{
               		// select the element if it is not already selected
               		if (!isAlreadySelected)
               		{
               			AccessibleContext iaParent = accContextUtils.getAccessibleParentFromContext(itemFound);
               			if (iaParent == null)
               			{
               				throw new RuntimeException("Canot get parent of itemFound");
               			}
               			accSelectionUtils.addAccessibleSelectionFromContext(iaParent, itemFound.getAccessibleIndexInParent());
               		}
               	}
               	else if (isCombo && obj instanceof CustomAccessible)
               	{
               		UiPathTrace.trace("setSelectedItem: combo selection with accessibility for custom component");
               		
               		// Custom combo-like contexts are selected at the search index, which relies on
               		// the labels being found in item order.
               		accSelectionUtils.addAccessibleSelectionFromContext(obj, index);
               	}
               	else if (isCombo && !(obj instanceof CustomAccessible))
               	{
                   	UiPathTrace.trace("setSelectedItem: combo selection");

                	Component comp = AccessibleComponentUtils.getComponentFromAccessibleContext(obj);
                	if (comp instanceof JComboBox)
                	{
                		JComboBox combo = (JComboBox)comp;
                		try
                		{
                			UiPathTrace.trace("setSelectedItem: jcombo select index=" + index);
                			// A real JComboBox gets setSelectedIndex with the search index, so the
                			// labels found must come in the combo's item order; an exception here
                			// is the only path that leads to return code 0.
                			combo.setSelectedIndex(index);
                			combo.repaint();
                			res = true;
                		}
                		catch (Exception ex)
	               		{
	               			UiPathTrace.error("setSelectedItem: " + ex);
	               			res = false;
	               		}
                	}
                	else
                	{
                		// Standard way
                		accSelectionUtils.addAccessibleSelectionFromContext(obj, index);
                		res = true;
                	}
	            }
               	else if (!isAlreadySelected)
            	{
               		UiPathTrace.trace("setSelectedItem: accessibility selection");

            		accSelectionUtils.clearAccessibleSelectionFromContext(obj);
            		accSelectionUtils.addAccessibleSelectionFromContext(obj, index);
            	}
            }
            else
            {
               	UiPathTrace.trace("setSelectedItem: Item not found");
               	return 3; // item not found
            }
        }
        else
        {
            UiPathTrace.trace("setSelectedItem: getElemCollectionInContainer returns null or emtpy array");
            return 3; // item not found
        }            

        UiPathTrace.trace("End setSelectedItem res=" + res);

        if (res == true)
            return 1; // success
        return 0; // failure
    }
    
    /**
     * setSelectedItems - set the selected items from the list object
     * returns 1 on success, 3 if an item is not found
     */
    public int setSelectedItems(final AccessibleContext obj, final String[] items, final boolean clearExistingSelection)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(setSelectedItems(obj, items, clearExistingSelection));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	UiPathTrace.trace("Start setSelectedItems");

        if (obj == null)
        {
        	UiPathTrace.error("setSelectedItems: invalid obj");
            throw new IllegalArgumentException();
        }
    	
        if (obj.getAccessibleRole() != AccessibleRole.LIST)
        {
        	UiPathTrace.error("setSelectedItems: Selection not supported for control.");
            throw new IllegalArgumentException();
        }

        AccessibleSelection accSel = obj.getAccessibleSelection();
        if (accSel == null)
        {
        	UiPathTrace.error("setSelectedItems: Control not in a selectable state");
            throw new IllegalStateException();
        }
        
        // Maps each child's accessible name to its index; when two children share a name, the
        // later index replaces the earlier one.
        HashMap itemNames = new HashMap();
        Integer vecIndx;
        
        // check that all items are in the collection
        for (int i = 0; i < obj.getAccessibleChildrenCount(); i++)
        {
        	itemNames.put(obj.getAccessibleChild(i).getAccessibleContext().getAccessibleName(), new Integer(i));
        }

        boolean allFound = true;
        HashMap compiledNames = new HashMap();
        // Each requested item claims entries: an exact name moves from itemNames to compiledNames,
        // and a pattern containing ? or * moves every remaining matching name. A name claimed
        // earlier is still accepted by checking compiledNames. With children "a1", "a2", "b" and
        // items "a*", "a1", the pattern claims a1 and a2, then "a1" is found among the claimed
        // names, so indices 0 and 1 are selected.
        for (int i = 0; i < items.length; i++)
        {
            vecIndx = (Integer)itemNames.get(items[i]);
            
        	if (vecIndx == null)
        	{
                boolean foundByWildCard = false;
        		// accept search arguments with wildcards
        		if (items[i].indexOf('?') != -1 || items[i].indexOf('*') != -1)
        		{
        		    Iterator iterator = itemNames.entrySet().iterator();

        		    while (iterator.hasNext())
        		    {
        		        Map.Entry item = (Map.Entry)iterator.next();
        		        
        		        String currName = (String)item.getKey();
        		        
        		        if ((Wildcard.equalsOrMatch(currName, items[i])))
                        {
        		            compiledNames.put(currName, (Integer)item.getValue());
        		            iterator.remove();
        		            foundByWildCard = true;
        		        }
        		    }
        		}

                Iterator iterator = compiledNames.entrySet().iterator();

                while (iterator.hasNext())
                {
                    Map.Entry item = (Map.Entry)iterator.next();
                    
                    String currName = (String)item.getKey();
                    
                    if ((Wildcard.equalsOrMatch(currName, items[i])))
                    {
                        foundByWildCard = true;
                        break;
                    }
                }
        		
        		// A single unmatched item ends the check, leaves the selection untouched and leads
        		// to return code 3.
        		if (foundByWildCard == false)
        		{
        		    allFound = false;
        		    break;
        		}
        	}
        	else
        	{
        		compiledNames.put(items[i], vecIndx);
		        itemNames.remove(items[i]);
        	}
        }

        if (allFound == true)
        {
        	if (clearExistingSelection == true)
        	{
        		accSelectionUtils.clearAccessibleSelectionFromContext(obj);
        	}

            // Indices are added in HashMap iteration order, which need not follow the order of
            // items.
            Iterator iterator = compiledNames.entrySet().iterator();

            while (iterator.hasNext())
            {
                Map.Entry item = (Map.Entry)iterator.next();
                
                Integer currIndex = (Integer)item.getValue();
                
                // Selection goes straight through the AccessibleSelection interface rather than
                // through the selection helper.
                accSel.addAccessibleSelection(currIndex.intValue());
            }
        }

        UiPathTrace.trace("End setSelectedItems");

        if (allFound)
        {
            return 1; // success
        }
        return 3; // item not found
    }

    /**
     * getRectFromTextInfo - return the text infos matching text in the window associated with nativeHandle
     */
    public JavaTextInfo[] getRectFromTextInfo(final boolean skipRoot, final int nativeHandle, final String text)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getRectFromTextInfo(skipRoot, nativeHandle, text);
    				}
    			}, NativeWindowHelper.getContextFromNativeWindowHandle(nativeHandle));
    		return (JavaTextInfo[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start getRectFromTextInfo");

        // Null text or a zero handle throws, while a missing top parent returns null.
        if (text == null || nativeHandle == 0)
        {
        	UiPathTrace.error("getRectFromTextInfo: invalid arguments");
            throw new IllegalArgumentException();
        }

        AccessibleContext topLevelCtx = accContextUtils.getTopParentFromWnd(nativeHandle);

        if (topLevelCtx == null)
        {
        	UiPathTrace.error("getRectFromTextInfo: cannot get top parent from nWnd");
        	return null;
        }

        List resultList = new ArrayList();

        // parseObject is asked to filter by text here, unlike in getTextFromRectInfo and
        // scrapeText.
        accTextUtils.parseObject(topLevelCtx, skipRoot, true, text, resultList);

        JavaTextInfo[] result = (JavaTextInfo[])resultList.toArray(new JavaTextInfo[resultList.size()]);

        // adjust to the scaling factor 
        for (int i = 0; i < result.length; i++)
        {
        	// Each record is converted back out of application space before returning.
        	ScalingUtils.translateOutsideAppSpace(result[i]);
        }

        UiPathTrace.trace("End getRectFromTextInfo");

        return result;
    }
   
    /**
     * getAllItems - Get the items from the Selection Object (ComboBox, Tree, List, Tab) 
     */
    public String[] getAllItems(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getAllItems(obj);
    				}
    			}, obj);
    		return (String[])result.resultValue; 
    	}

    	UiPathTrace.trace("Start getAllItems");

    	String[] res;

    	if (obj == null)
        {
    		UiPathTrace.error("getAllItems: invalid obj");
    		throw new IllegalArgumentException();
        }

    	List tmpList = null;

    	AccessibleRole role = obj.getAccessibleRole();
        
        // Tab lists come from getAllTabItems; combo boxes, trees, lists and custom selectable
        // cells or nodes are read by searching their label descendants as setSelectedItem does;
        // any other role returns null.
        if (role == AccessibleRole.PAGE_TAB_LIST)
        {
        	UiPathTrace.trace("getAllItems PAGE_TAB_LIST case");

        	tmpList = accContextUtils.getAllTabItems(obj);
        	
        	if (tmpList == null)
        	{
        		UiPathTrace.error("getAllItems: cannot get tab items");
            	return null;
        	}
        }
        else if (role == AccessibleRole.COMBO_BOX || 
                 role == AccessibleRole.TREE || 
                 role == AccessibleRole.LIST || 
                 obj instanceof CustomSelectableCell ||
                 obj instanceof CustomSelectableNode)
        {
        	tmpList = new ArrayList();

        	long tagId = 0;
        	
        	tagId = saveTagAttributes("label", null, null, null, null, null, null, null);

            // search all the descendants matching only the role
            SearchResult[] sr = getElemCollectionInContainer
        	(
        		accChildrenUtils.UIE_FIND_DESCENDANTS, 0, obj,
        		tagId, 1L,
                -1, -1,
                Integer.MAX_VALUE,
        		false, 0.0, DEFAULT_RESPONSE_TIMEOUT
        	);
            
            removeTagAttributes(tagId);

            if (sr != null && sr.length != 0)
            {
            	UiPathTrace.trace("getAllItems items.length=" + sr.length);

            	for (int i = 0; i < sr.length; i++)
                {
                    AccessibleContext selectedCtx = sr[i].element; 
                        
            		String curr = accContextUtils.getAccessibleNameFromContext(selectedCtx);
            		
            		// Labels with a null name are skipped, so the array can be shorter than the
            		// search result.
            		if (curr != null)
            		{
            			UiPathTrace.trace("getAllItems: item[" + i + "]=" + curr);
            			       			
            			tmpList.add(curr);
            		}
                }
            }
            else
            {
            	// Finding no labels returns null, not an empty array.
            	UiPathTrace.trace("getAllItems: getElemCollectionInContainer returns null or emtpy array");
            	return null;
            }
        }
        else
        {
        	UiPathTrace.trace("getAllItems: object not selectable");
        	return null;
        }

        res = (String[])tmpList.toArray(new String[tmpList.size()]);

        UiPathTrace.trace("End getAllItems result.length=" + res.length);

        return res;
    }

    /**
     * isSameObject - check to see if two AccessibleContexts refer to the 
     *                same underlying java object
     */
    public boolean isSameObject(final AccessibleContext accOne, final AccessibleContext accTwo)
    {
        // Identical references, two nulls included, return true before any thread switch.
        if (accOne == accTwo)
        {
        	UiPathTrace.trace("isSameObject: equal references");
            return true;
        }

    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Boolean(isSameObject(accOne, accTwo));
    				}
    			}, accOne);
    		return ((Boolean)result.resultValue).booleanValue(); 
    	}
    	
    	try
    	{
    		if (accOne != null && accTwo != null)
    		{
    			// equals is tried first; failing that, two position-based rules below can still
    			// declare the contexts the same.
    			if (accOne.equals(accTwo))
    			{
    				UiPathTrace.trace("isSameObject: equals");

    				return true;
    			}
    			else
    			{
    				Accessible parentOne = accOne.getAccessibleParent();

    				AccessibleRole parentRole = AccessibleRole.UNKNOWN;
    				if (parentOne != null)
    				{
    					parentRole = parentOne.getAccessibleContext().getAccessibleRole();
    				}
    				
    				// Children of tables, lists, trees, combo boxes, labels and tab lists count as
    				// the same when both have an equal parent and the same index in it; only
    				// accOne's parent role decides whether this rule applies.
    				if (parentRole == AccessibleRole.TABLE ||
    					parentRole == AccessibleRole.LIST ||
    					parentRole == AccessibleRole.TREE ||
    					parentRole == AccessibleRole.COMBO_BOX ||
    					parentRole == AccessibleRole.LABEL ||
    					parentRole == AccessibleRole.PAGE_TAB_LIST)
    				{
    					AccessibleContext parentCtxOne = accContextUtils.getAccessibleParentFromContext(accOne);
    					AccessibleContext parentCtxTwo = accContextUtils.getAccessibleParentFromContext(accTwo);
    					
    					if (parentCtxOne != null &&
    						(parentCtxOne == parentCtxTwo ||
    					     parentCtxOne.equals(parentCtxTwo)))
    					{
    						int idxOne = accOne.getAccessibleIndexInParent();
    						int idxTwo = accTwo.getAccessibleIndexInParent();
    						if (idxOne == idxTwo)
    						{
    							UiPathTrace.trace("isSameObject: same index in parent");

    							return true;
    						}
    					}
    				}

    				// For a label parent, or no parent or an unknown-role parent, a private field
    				// named "path" is read by reflection from both contexts and compared as a
    				// TreePath; they match only when accOne's value is non-null and equal to
    				// accTwo's.
    				if (parentRole == AccessibleRole.LABEL ||
    					parentRole == AccessibleRole.UNKNOWN)
    				{
    					TreePath tpOne = (TreePath)ReflectionHelpers.getDeclaredField(accOne, "path", true);
    					TreePath tpTwo = (TreePath)ReflectionHelpers.getDeclaredField(accTwo, "path", true);
    					if (tpOne != null && (tpOne == tpTwo || tpOne.equals(tpTwo)))
    					{
    						return true;
    					}
    				}

    				return false;
    			}
    		}

    		UiPathTrace.trace("isSameObject: accOne is null");
    		return false;
    	}
    	catch (Exception e)
    	{
    		// Exceptions thrown by the compared contexts are logged and treated as not the same.
    		UiPathTrace.exception("isSameObject: possibly client code null exception", e);
    		return false;
    	}
    }
    
    /**
     * getTableRowCount - Get the number of rows in a table
     */
    public int getTableRowCount(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(getTableRowCount(obj));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	if (obj == null)
        {
    		UiPathTrace.error("getTableRowCount: invalid obj");
    		throw new IllegalArgumentException();
        }
        
        // A null context throws; the count itself comes from the table helper.
        return accTableUtils.getAccessibleTableRowCount(obj);
    }
    
     /**
     * getTableColCount - Get the number of columns in a table
     */
    public int getTableColCount(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(getTableColCount(obj));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	if (obj == null)
        {
    		UiPathTrace.error("getTableColCount: invalid obj");
    		throw new IllegalArgumentException();
        }

        return accTableUtils.getAccessibleTableColumnCount(obj);
    }

    /**
     * getElemTableRow - Get the row number of the object inside the table
     */
    public int getElemTableRow(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(getElemTableRow(obj));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	if (obj == null)
        {
    		UiPathTrace.error("getElemTableRow: invalid obj");
    		throw new IllegalArgumentException();
        }

    	// The row is derived from the parent's AccessibleTable and the element's index in that
    	// parent; -1 means no parent or a parent that is not a table. matchesTag calls this to
    	// apply its tableRow filter.
    	Accessible iaParent = obj.getAccessibleParent();
    	
    	if (iaParent == null)
    	{
    		return -1;
    	}

        AccessibleTable tableInt = iaParent.getAccessibleContext().getAccessibleTable();
        
        if (tableInt != null)
        {
    		int index = obj.getAccessibleIndexInParent();
    		int row = accTableUtils.getAccessibleTableRow(tableInt, index);
    		return row;
    	}

        return -1;
    }

    /**
     * getElemTableCol - Get the column number of the object inside the table
     */
    public int getElemTableCol(final AccessibleContext obj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(getElemTableCol(obj));
    				}
    			}, obj);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	if (obj == null)
        {
    		UiPathTrace.error("getElemTableCol: invalid obj");
    		throw new IllegalArgumentException();
        }

    	// Column counterpart of getElemTableRow, returning -1 under the same conditions and used
    	// by matchesTag for the tableCol filter.
    	Accessible iaParent = obj.getAccessibleParent();
    	
    	if (iaParent == null)
    	{
    		return -1;
    	}

        AccessibleTable tableInt = iaParent.getAccessibleContext().getAccessibleTable();
        
        if (tableInt != null)
        {
    		int index = obj.getAccessibleIndexInParent();
    		int col = accTableUtils.getAccessibleTableColumn(tableInt, index);
    		return col;
    	}

        return -1;
    }
    
    /**
     * getElemHeaderRow - Get the header of the object row inside the table
     */
    public String getElemHeaderRow(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemHeaderRow(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemHeaderRow");

        String res = null;

        try
        {
            AccessibleContext ctx = accObj;
            if (ctx == null)
            {
                ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
                if (ctx == null)
                {
                    UiPathTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }

        	AccessibleContext ctxParent = null;
        	Accessible iaParent = ctx.getAccessibleParent();
        	if (iaParent != null)
        	{
        		ctxParent = iaParent.getAccessibleContext();
        	}
        	
            // Only direct children of a parent with TABLE role get a row header; anything else
            // returns null.
            if (ctxParent == null || ctxParent.getAccessibleRole() != AccessibleRole.TABLE)
            {
            	UiPathTrace.trace("getElemHeaderRow: element not inside a table");
            }
            else
            {
                int indexInParent = ctx.getAccessibleIndexInParent();
                         
                AccessibleTable table = ctxParent.getAccessibleTable();
                
                // index of the first cell in the same row
                int col = accTableUtils.getAccessibleTableColumn(table, indexInParent);
                // Subtracting the column from the child index gives the first cell of the same row
                // when children are numbered row by row: index 13 in column 3 gives index 10.
                int rowStartIndex = indexInParent - col;

                // The row header is the value of that first cell, read through getElementValue; a
                // cell in column 0 gets its own value.
                res = getElementValue(accContextUtils.getChildFromContextSafe(ctxParent, rowStartIndex));
            }
        }
        catch (Exception ex)
        {
        	// Any failure, such as a table without AccessibleTable or an out-of-range child, is
        	// logged and leaves the result null.
        	UiPathTrace.exception("Exception caught in getElemHeaderRow:", ex);
        } 
        
        UiPathTrace.trace("End getElemHeaderRow");

        return res;
    }

    /**
     * getElemHeaderCol - Get the name of the object column header inside the table
     */
    public String getElemHeaderCol(final int hWnd, final AccessibleContext accObj)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = getElemHeaderCol(hWnd, accObj);
    				}
    			}, accObj);
    		return (String)result.resultValue;
    	}

    	UiPathTrace.trace("Start getElemHeaderCol");

        AccessibleContext ctx = accObj;
        if (ctx == null)
        {
            ctx = NativeWindowHelper.getContextFromNativeWindowHandle(hWnd);
            if (ctx == null)
            {
                UiPathTrace.error("getContextFromNativeWindowHandle failed");
                return null;
            }
        }

        String res = null;
        AccessibleContext ctxParent = null;
    	Accessible iaParent = ctx.getAccessibleParent();
    	if (iaParent != null)
    	{
    		ctxParent = iaParent.getAccessibleContext();
    	}

        if (ctxParent != null && ctxParent.getAccessibleRole() == AccessibleRole.TABLE)
        {
            int indexInParent = ctx.getAccessibleIndexInParent();
        
            AccessibleTable table = ctxParent.getAccessibleTable();
            int col = accTableUtils.getAccessibleTableColumn(table, indexInParent);
            
            Component c = AccessibleComponentUtils.getComponentFromAccessibleContext(ctxParent);
            
            // For a JTable the header text comes from its header's column model at the column
            // index, using the header value's string form.
            if (c instanceof JTable)
            {
                JTable jTable = (JTable)c;

                JTableHeader jHeader = jTable.getTableHeader();
                
                // check the status of header
                if (jHeader != null)
                {
                	TableColumnModel tcm = jHeader.getColumnModel();
                	
                	// check the status of header
                	if (tcm != null)
                	{
	                	TableColumn tc = tcm.getColumn(col);
                	
        	            if (tc != null)
            	        { 
                	        // get the header value
	                        res = tc.getHeaderValue().toString();
    	                }
    	                else
        	            {
            	            UiPathTrace.error("getElemHeaderCol: TableColumn is null");
                	        res = null;
                    	}
                	}
                	else
                	{
            	    	UiPathTrace.warning("getElemHeaderCol: TableColumnModel is null");
	                	res = null;
                	}
                }
                else
                {
            	    UiPathTrace.trace("getElemHeaderCol: JTableHeader is null");
	                res = null;
                }
            }
            else
            {
                // Read the table header assigned to the table
                AccessibleTable atHeader = table.getAccessibleColumnHeader();

                if (atHeader != null)
                {
                    // Other tables use their accessible column header and read its last row, so
                    // the innermost header level is used; a header reporting 0 rows still reads
                    // row 0 because of Math.max, and 2 rows read row 1.
                    Accessible headerAT = atHeader.getAccessibleAt(Math.max(0,atHeader.getAccessibleRowCount()-1), col);

                    // headerAT might be null when using a table with no header
                    if(headerAT != null)
                    {
                        AccessibleContext acHeader = headerAT.getAccessibleContext();

                        res = acHeader.getAccessibleName(); 
                    }
                    else
                    {
                        UiPathTrace.error("getElemHeaderCol: headerAT.getAccessibleAt is null");
                        res = null;
                    }
                }
                else
                {
                    UiPathTrace.warning("getElemHeaderCol: getAccessibleColumnHeader is null");
                    res = null;
                }
            }
        }

        UiPathTrace.trace("End getElemHeaderCol");

        return res;
    }
    
    /**
     * extractData - extract data from a table in an XML string
     */
    public String extractData(final AccessibleContext ac, final boolean getColNames)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = extractData(ac, getColNames);
    				}
    			}, ac);
    		return (String)result.resultValue;
    	}
    
    	UiPathTrace.trace("Start extractData ac = " + (ac != null ? ac.getClass().toString() : "null"));

        String output = null;
        if (ac == null)
        {
            UiPathTrace.error("extractData: null argument");
            return null;
        }
        
        // Only contexts exposing AccessibleTable are extracted; others return null.
        AccessibleTable table = ac.getAccessibleTable();
        if (table == null)
        {
            UiPathTrace.error("extractData: not a table");
            return null;
        }
        
        int rowCount = table.getAccessibleRowCount();
        int columnCount = table.getAccessibleColumnCount();

        // prepare the cache
        accContextUtils.calculateCacheIfNecessary(ac);

        // Column names are fetched once, and columnNames[j] becomes the name attribute of every
        // cell in column j.
        String[] columnNames = accTableUtils.GetColumnNames(ac, columnCount, getColNames);

        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("extract");
            // Builds an extract element holding one row element per table row, each with one
            // column element per cell whose text is the cell value; a 2 by 3 table gives two rows
            // of three column elements each.
            for (int i = 0; i < rowCount; i++)
            {
                Element rowElem = doc.createElement("row");
                for (int j = 0; j < columnCount; j++)
                {
                    // A missing cell produces an empty column element instead of being skipped, so
                    // every row keeps the same number of column elements.
                    AccessibleContext cc = accTableUtils.getAccessibleTableCellAccessibleContext(table, i, j);
                    String data = "";
                    if (cc != null)
                    {
                        try
                        {
                            data = getElementValue(cc);
                            // When the cell has no value of its own, the values of its descendants
                            // are combined by the helper instead.
                            if (data == null || data.length() == 0)
                            {
                                // no value for the cell: read the values
                                // of all the children in table cell into a string and make that string as
                                // value of the TableCell
                                if (cc.getAccessibleChildrenCount() > 0)
                                {
                                    data = accChildrenUtils.getValueOfElementDescendents(cc);
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // A failing cell becomes an empty string and the extraction goes on
                            // with the next cell.
                            UiPathTrace.error("extractData: " + ex);
                            
                            data = "";
                        }
                    }
                    
                    Element colElem = doc.createElement("column");
                    colElem.appendChild(doc.createTextNode(data));
                    colElem.setAttribute("name", columnNames[j]);
                    rowElem.appendChild(colElem);
                }
                root.appendChild(rowElem);
            }
            
            // The cache prepared before the loop is released once every cell has been read.
            accContextUtils.resetCacheIfNecessary(ac);

            doc.appendChild(root);

            TransformerFactory tFactory = TransformerFactory.newInstance();

            // set the features in order to prevent external entity processing
            try {
                // Secure processing and empty external stylesheet and DTD access settings keep the
                // transformer from loading external resources; a factory that rejects them only
                // logs the failure.
                tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET , "");
                tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD , "");
            }
            catch(Exception e)
            {
                // some problems might appear when a feature is not supported
                UiPathTrace.error("extractData: Can't set property: " + e);
            }
            // when the features are not supported
            catch(Error e)
            {
                UiPathTrace.error("extractData: Can't set property: " + e);
            }

            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);

            // Only the root element is serialised, with output method xml, into the string writer.
            transformer.transform(new DOMSource(doc.getDocumentElement()), result);
            output = writer.toString();
            
            // remove some illegal characters when Java is on JDK1.4 or later
            if (runningOnJDK1_4)
            {
            	// Characters outside the listed ranges, such as control characters other than tab,
            	// line feed and carriage return, are removed from the result.
            	output = output.replaceAll(
            			"[^(\\x09\\x0A\\x0D\\x20-\\x7E\\x85\\xA0-\\uD7FF\\uE000-\\uFDCF\\uFDF0-\\uFFFD)]", 
            			"");
            }

            UiPathTrace.trace("End extractData");
        }
        catch (Exception ex)
            {
            	UiPathTrace.error("extractData: " + ex);
                output = null;
            }
        catch (Error ex)
        {
        	// An Error from the XML libraries also yields null instead of propagating to the
        	// caller.
        	UiPathTrace.error("extractData: Missing functionality to extract data. Installing Apache Xalan-J will allow extract data to work. " + ex);
            output = null;
        }       

        return output;
    }

      /**
     * clearSelectedItems - Clear the selected items of the given object
     * returns 1 on success, 0 for a null object
     */
    public int clearSelectedItems(final AccessibleContext ac)
    {
    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = new Integer(clearSelectedItems(ac));
    				}
    			}, ac);
    		return ((Integer)result.resultValue).intValue(); 
    	}

    	if (ac == null)
        {
            // A null context returns 0; otherwise 1 is returned without reporting what the helper
            // achieved.
            return 0;
        }
    	
    	accSelectionUtils.clearAccessibleSelectionFromContext(ac);
        
        return 1;
    }

    /**
     * scrapeMultipleText - get the text from the given context Objects
     */
    public JavaTextInfo[][] scrapeMultipleText(final AccessibleContext[] objects)
    {
    	// Arguments are checked before the thread switch because the first object is needed as the
    	// invocation's context.
    	if (objects == null || objects.length == 0) 
    	{
    		UiPathTrace.error("scrapeMultipleText: invalid objects");
    		throw new IllegalArgumentException();
        }

    	if (!EventQueue.isDispatchThread())
    	{
    		final EDTResult result = new EDTResult();
    		InvocationUtils.invokeAndWait(new Runnable() {
    				public void run() {
    					result.resultValue = scrapeMultipleText(objects);
    				}
    			}, objects[0]);
    		return (JavaTextInfo[][])result.resultValue; 
    	}

    	UiPathTrace.trace("Start scrapeMultipleText");

    	JavaTextInfo[][] result = null;

    	// maxGlobalLength starts at 1 and grows to the longest per-object result.
    	int maxGlobalLength = 1;

    	List listOfResults = new ArrayList();

    	for (int i = 0; i < objects.length; i++)
    	{
    		List resultList = new ArrayList();

    		accTextUtils.parseObject(objects[i], false, false, null, resultList);
    	
    		JavaTextInfo[] item = (JavaTextInfo[])resultList.toArray(new JavaTextInfo[resultList.size()]);

    		int resultLength = 0;

    		if (item != null)
    		{
    			resultLength = item.length;
    		}

    		UiPathTrace.trace("End scrapeMultipleText object " + i  + ": result.length=" + resultLength);

    		if (resultLength > maxGlobalLength)
    		{
    			maxGlobalLength = resultLength;
    		}

    		listOfResults.add(item);
    	}

    	// The list holds exactly objects.length entries, so toArray fills the array passed in and
    	// each row becomes the parsed array for that object with its own length; the inner arrays
    	// of length maxGlobalLength are replaced.
    	result = (JavaTextInfo[][])listOfResults.toArray(new JavaTextInfo[objects.length][maxGlobalLength]);

    	return result;
    }

    /**
     * isSkippableForSearch - check if current context should be skipped while doing a search, currently ignore the table-> internal frame case 
     *  
     */    
    private boolean isSkippableForSearch(final AccessibleContext accObj, long tagId)
    {
        try {
            // A node, together with its subtree, is skipped only when it has TABLE role and the
            // tag being searched for has role "internal frame"; every other case, including any
            // error reading the tag, returns false.
            AccessibleRole contextRole = accObj.getAccessibleRole();
            if (contextRole == null || !contextRole.equals(AccessibleRole.TABLE))
            {
                return false;
            }
            String tagRole = getAttributeValue(tagId, "role");
            if (tagRole == null || !tagRole.equals("internal frame"))
            {
                return false;
            }
            UiPathTrace.trace("Detected skippable for search of role 'internal frame' inside role 'table'");
            return true;
        } catch (Throwable e) {
            UiPathTrace.exception("isSkippableForSearch exception", e);
            return false;
        }
    }
    
    private static boolean loadUiPathBridgeDll()
    {
        // The library name gets an "_x64" suffix when the JVM reports a 64-bit data model;
        // otherwise, including when the property is missing, the plain name is used.
        String dllName = "UiPathJavaBridgeImplV8";
        String osArch = System.getProperty("sun.arch.data.model");
        if (osArch != null && osArch.equals("64"))
        {
            dllName  += "_x64";
        }
        //else just leave it without decoration as the 32-bit default
        // URL paths keep spaces encoded, so the path still holds "%20" here. Only that escape is
        // turned back into a space, after canonicalisation.
        String path = UiPathBridgeImpl.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        // Keeps the directory part of the code source location with its trailing slash: a jar at
        // /opt/app/lib/bridge.jar gives /opt/app/lib/.
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash != -1)
            path = path.substring(0, lastSlash + 1);

        // The parent directory is tried first and then the directory itself; the first successful
        // load ends the search.
        if (loadUiPathBridgeDll(dllName, path, "../"))
        {
            return true;
        }

        if (loadUiPathBridgeDll(dllName, path, ""))
        {
            return true;
        }

        return false;
    }

    /**
     * With prefix /opt/app/lib/ and suffix ../ the path built is /opt/app/lib/../ followed by the
     * library name, which canonicalisation turns into /opt/app/ followed by the name before
     * loading.
     */
    private static boolean loadUiPathBridgeDll(String dllName, String prefix, String suffix) {
        String dllPath;
        try {
            // Build the path of the dll relative to the location of this class
            dllPath = prefix + suffix + dllName + ".dll";
            // Used getCanonicalPath to resolve "../../" in the path
            dllPath = (new File(dllPath)).getCanonicalPath();
            dllPath = StringUtils.ReplaceAll(dllPath, "%20",  " ");
            // load dll by absolute dll path
            System.load(dllPath);
            System.out.println("UiPathJavaBridge DLL loaded from: "+dllPath);
            return true;
        } catch (IOException ioe) {
            System.out.println("loadUiPathBridgeDll - " + ioe);
        } catch (UnsatisfiedLinkError ule) {
            System.out.println("loadUiPathBridgeDll - " + ule);
        }

        return false;
    }

    
    private void initAccessibleBundleMap()
    {
    	try
    	{
	        // load the display strings for the default locale and for Locale.US
	        AccessibleRole tmpAR = AccessibleRole.UNKNOWN;
	         
	        // These display-string calls are made only for their effect on AccessibleBundle's
	        // internal table; the returned strings are discarded.
	        tmpAR.toDisplayString();
                
	        Locale l = Locale.getDefault();
	        Locale us = Locale.US;
	        
	        if (!l.equals(us))
	        {
	            tmpAR.toDisplayString(us);
	        }
	        
	        // read AccessibleBundle.table through reflection
	        // AccessibleBundle's private "table" is read through reflection. If that fails, the
	        // exception is logged and construction continues.
	        Hashtable bundleTable = (Hashtable)ReflectionHelpers.getDeclaredField(AccessibleBundle.class, "table");

            // When the table cannot be read as a non-null Hashtable, nothing is patched.
            if (bundleTable != null)
            {
                Locale defaultLocale = Locale.getDefault();
                
                // the locale is a key of the table but not a value: add it as a value as well
               	if (!bundleTable.contains(defaultLocale) && bundleTable.containsKey(defaultLocale))
                {
                    bundleTable.put("fix_tablelookup_" + defaultLocale.toString(), defaultLocale);
                }
                
                // same for the US locale
                if (!bundleTable.contains(us) && bundleTable.containsKey(us))
                {
                    bundleTable.put("fix_tablelookup_" + us.toString(), us);
                }
             }
    	}
    	catch (Exception ex)
    	{
    		UiPathTrace.exception("initAccessibleBundleMap", ex);
    	}
    } 

    private void initAccessibleRoleMap()
    {
        try
        {
	        // Every public field of AccessibleRole whose type is AccessibleRole is read and stored
	        // under its US display string; the argument passed to field.get is ignored because
	        // these fields are static.
	        Class c = Class.forName("javax.accessibility.AccessibleRole");
	        if (null != c)
	        {
	            AccessibleRole ar = AccessibleRole.UNKNOWN;
	            Field[] f = c.getFields();
	            AccessibleRole tmpAR = null;
	            
	            for (int i = 0; i < f.length; i++)
	            {
	                Field field = f[i];
	                if(AccessibleRole.class == field.getType())
	                {
	                    tmpAR = (AccessibleRole)field.get(ar);
	                    String key = tmpAR.toDisplayString(Locale.US);
	                    accessibleRoleMap.put(key, tmpAR);
	                }
	            }
	        }
        }
        catch (Exception ex)
        {
        	UiPathTrace.exception("initAccessibleRoleMap", ex);
        }

        // The role lists below are built even when the reflection above failed, since its
        // exceptions are caught.
        extendedVirtualNameSearchRoles.add(AccessibleRole.COMBO_BOX); 
        try
        {
            extendedVirtualNameSearchRoles.add(AccessibleRole.DATE_EDITOR); 
        }
        catch(NoSuchFieldError e)
        {
            // role not available on this JDK
        }
        extendedVirtualNameSearchRoles.add(AccessibleRole.LIST); 
        extendedVirtualNameSearchRoles.add(AccessibleRole.PASSWORD_TEXT); 
        
        extendedVirtualNameSearchRoles.add(AccessibleRole.SLIDER); 
        
        try
        {
            extendedVirtualNameSearchRoles.add(AccessibleRole.SPIN_BOX);
        }
        catch(NoSuchFieldError e)
        {
            // role not available on this JDK
        }
        
        extendedVirtualNameSearchRoles.add(AccessibleRole.TABLE); 
        extendedVirtualNameSearchRoles.add(AccessibleRole.TEXT);
        extendedVirtualNameSearchRoles.add(AccessibleRole.UNKNOWN); 

        noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TABLE); 
        noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TOOL_BAR); 

        useComponentChildrenSearchRoles.add(AccessibleRole.PANEL); 
        useComponentChildrenSearchRoles.add(AccessibleRole.GLASS_PANE); 
        useComponentChildrenSearchRoles.add(AccessibleRole.ROOT_PANE); 
        useComponentChildrenSearchRoles.add(AccessibleRole.SCROLL_PANE); 
        useComponentChildrenSearchRoles.add(AccessibleRole.VIEWPORT); 
        useComponentChildrenSearchRoles.add(AccessibleRole.FRAME); 
        useComponentChildrenSearchRoles.add(AccessibleRole.WINDOW); 
        useComponentChildrenSearchRoles.add(AccessibleRole.DIALOG); 
        try
        {
            useComponentChildrenSearchRoles.add(AccessibleRole.GROUP_BOX);
        }
        catch(NoSuchFieldError e)
        {
            // role not available on this JDK
        }
        useComponentChildrenSearchRoles.add(AccessibleRole.UNKNOWN); 
        
        // Roles whose value getElementValue reads from AccessibleValue when the context has no
        // AccessibleText.
        accessibleValueSearchRoles.add(AccessibleRole.PROGRESS_BAR);
        accessibleValueSearchRoles.add(AccessibleRole.SLIDER);
        accessibleValueSearchRoles.add(AccessibleRole.SCROLL_BAR);       
    }
    
    public void debugString(String s)
    {
        UiPathTrace.debug(s);
    }

    /**
     * Returns the raw java.version property, which the constructor compares lexically.
     */
    public static String getJavaVersionProperty()
    {
        return System.getProperty("java.version");
    }    
        
    /**
     * Native entry points implemented by the loaded library; calling one before the library has
     * loaded throws UnsatisfiedLinkError.
     */
    private native void start();

    public native void javaShutdown();

    /**
     * Native conversions between AWT components and native window handles.
     */
    public native int jawtGetNativeWindowHandleFromComponent(Component c); 

    public native Component jawtGetComponentFromNativeWindowHandle(int nativeWindowHandle);

    public boolean useJAWT_DLL()
    {
        return useJAWT_DLL;
    }

    /**
     * Getters handing the helper objects and role lists to other classes; the lists are returned
     * directly, so changes made through them affect this bridge.
     */
    public AccessibleActionUtils getAccActionUtils()
    {
        return accActionUtils;
    }

    public AccessibleChildrenUtils getAccChildrenUtils()
    {
        return accChildrenUtils;
    }

    public AccessibleComponentUtils getAccComponentUtils()
    {
        return accComponentUtils;
    }

    public AccessibleContextUtils getAccContextUtils()
    {
        return accContextUtils;
    }

    public AccessibleSelectionUtils getAccSelectionUtils()
    {
        return accSelectionUtils;
    }

    public AccessibleTableUtils getAccTableUtils()
    {
        return accTableUtils;
    }

    public AccessibleTextUtils getAccTextUtils()
    {
        return accTextUtils;
    }
    
    public ArrayList getUseComponentChildrenSearchRoles()
    {
        return useComponentChildrenSearchRoles;
    }
    
    public ArrayList getExtendedVirtualNameSearchRoles()
    {
        return extendedVirtualNameSearchRoles;
    }

    public ArrayList getNoExtendedVirtualNameSearchParentRoles()
    {
        return noExtendedVirtualNameSearchParentRoles;
    }
    
    public int getDefaultResponseTimeout()
    {
        return DEFAULT_RESPONSE_TIMEOUT;
    }

    /**
     * Flags set once in the constructor from the version string.
     */
    public boolean isRunningOnJDK1_9()
    {
        return this.runningOnJDK1_9;
    }

    public boolean isRunningOnJDK1_4()
    {
       return this.runningOnJDK1_4;
    }

}
