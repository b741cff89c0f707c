package gameserver.core;

/**
 * Simple {@link SingletonCollection} can represent a collection of singletons.
 * For now there are singletons, indicating debug mode and normal mode.
 *
 */
public class SingletonCollection {

	
	/** True if the software should be in debug mode, false otherwise. */
	private static boolean DEBUG_MODE = false;
	
	
	
	/**
	 * Sets the {@link SingletonCollection#DEBUG_MODE} to a certain value.
	 * 
	 * @param mode
	 *            True, if application should be in debug mode, false otherwise.
	 */
	public static void setDebugMode(boolean mode){ 
		// Static, so the mode applies process-wide. It starts as false.
		DEBUG_MODE = mode; 
	}

	
	
	/**
	 * @return True if debug mode should be enabled, false otherwise.
	 */
	public static boolean isInDebugMode(){ 
		return DEBUG_MODE; 
	}
	
}
