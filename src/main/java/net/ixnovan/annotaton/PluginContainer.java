package net.ixnovan.annotaton;

import java.util.HashMap;
import java.util.Vector;

import net.fs.logger.FSStaticLog;

/**
 * Container for plugins respecting source and class
 *
 * @param <T> the type of plugins, that can be managed by the container
 */
public class PluginContainer<T> extends Vector<T>
{
	/**
	 * Returned by getSourceOfPlugin for plugins that have no entry in the source map.
	 */
	public static final String UNKNOWN_SOURCE_STRING = "<unknown source>";
	
	private static final long serialVersionUID = 42L;

	/**
	 * type enforcement
	 */
	private Class<T> type;
	
	/**
	 * checks for what source a plugin was instantiated
	 */
	private HashMap<T, String> pluginToSourceMap = new HashMap<>();
	
	
	/**
	 * constructs a new plugincontainer
	 * 
	 * @param type the class, that is used for subtype enforcement
	 */
	public PluginContainer(final Class<T> type)
	{
		// Only stored here. PluginManager reads it via isAssignableFrom to choose which archive
		// classes to try.
		this.type = type;
	}
	
	
	
	
	/**
	 * add a plugin to the container
	 * 
	 * @param plugin the plugin to add
	 */
	public void addPlugin(final T plugin)
	{
		// No map entry is made, so isSourceOfPluginKnown reports false for this plugin.
		this.add(plugin);
		FSStaticLog.log(7,this,"successfully instanciated " + plugin.getClass().getName() + " from an unknown source");	
	}
	
	
	/**
	 * add a plugin to the container
	 * 
	 * @param plugin the plugin to add
	 * @param sourceFileName the source of the plugin (at best a jarfile)
	 */
	public void addPlugin(final T plugin, final String sourceFileName)
	{
		// The map is keyed through the plugin's equals and hashCode. Adding an equal plugin twice
		// appends it twice but keeps only the last source.
		this.pluginToSourceMap.put(plugin, sourceFileName);
		this.add(plugin);
		FSStaticLog.log(7,this,"successfully instanciated " + plugin.getClass().getName() + " from " + sourceFileName);	
	}
	
	
	/**
	 * checks if the source of a plugin was defined
	 * 
	 * @param plugin the plugin to check
	 * @return true if the source is defined
	 */
	public boolean isSourceOfPluginKnown(final T plugin)
	{
		return this.pluginToSourceMap.containsKey(plugin);
	}
	
	
	/**
	 * returns the source of a plugin
	 * 
	 * @param plugin plugin to get source from
	 * @return source of plugin
	 * if the source is undefined, UNKNOWN_SOURCE_STRING is returned
	 */
	public String getSourceOfPlugin(final T plugin)
	{
		// A plugin added with a null source has a map entry, so null is returned here, not the
		// placeholder.
		if(!this.isSourceOfPluginKnown(plugin))
		{
			return UNKNOWN_SOURCE_STRING;
		}
		else
		{
			return this.pluginToSourceMap.get(plugin);
		}
	}
	
	
	/**
	 * returns the type of the container
	 * 
	 * @return type of the container
	 */
	public Class<T> getType()
	{
		return this.type;
	}
}
