package net.ixnovan.annotaton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.fs.logger.FSStaticLog;

public class PluginManager
{
	/**
	 * new factory opterator for plugincontainer
	 * 
	 * @param type the type of class to enforce for the container
	 * @return a new plugin container of the specified type
	 */
	public static <T> PluginContainer<T> createNewContainer(final Class<T> type)
	{
		return new PluginContainer<T>(type);
	}
	
	
	
	
	/**
	 * tries to load a plugin to the given container if it has the Plugin annotation
	 * 
	 * @param target the container to add the plugin to
	 * @param type the class of the plugin (one instance is instantiated since the type lacks contstructor arguments)
	 * @param sourceFileName the source of the plugin
	 * @return true if everything went fine
	 */
	public static <T> boolean loadPlugin(final PluginContainer<T> target, final Class<? extends T> type, final String sourceFileName)
	{
		// Returns true when the annotation is absent, so unannotated classes are skipped without
		// counting as failures.
		FSStaticLog.log(10,"PluginManager","Trying to instantiate " + type + ":");	
		
		if(type.isAnnotationPresent(Plugin.class))
		{
			FSStaticLog.log(10,"PluginManager","  ..." + type + " has required annotation");	
			try
			{
				// Needs an accessible no-argument constructor. Abstract classes, interfaces and
				// constructors that throw all end in the catch below and return false.
				target.addPlugin(type.getDeclaredConstructor().newInstance(), sourceFileName);
			}
			catch (final Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			FSStaticLog.log(10,"PluginManager","  ..." + type + " lacks required annotation");	
		}

		return true;
	}
	
	
	/**
	 * Tries to load plugins, using a placeholder as their source
	 * 
	 * @param target the plugin container to add to 
	 * @param types the types/classes to check
	 * @return true if all types were loaded successfull
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean loadPlugin(final PluginContainer<T> target, final Class<? extends T>... types)
	{
		for(final Class<? extends T> type : types)
		{
			// These plugins do get a map entry, so isSourceOfPluginKnown reports true for them.
			// Loading stops at the first failure; types loaded before it stay in the container.
			if(!loadPlugin(target, type, "<unkown source>"))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * load plugin(automatically includes a directory scan here)
	 * @param target the plugin container to add to
	 * @param filename the directory or file 
	 * @return true if everything could be loaded
	 */
	public static <T> boolean loadPlugin(final PluginContainer<T> target, final String filename)
	{
		return loadPlugin(target,filename,false);
	}
	
	/**
	 * load plugin (including directory scanning)
	 * 
	 * @param target the plugin container to add to
	 * @param filename the directory or file 
	 * @param recursive recursive directory scanning if possible and necessary
	 * @return true if everything went fine
	 */
	public static <T> boolean loadPlugin(	final PluginContainer<T> target, final String filename, final boolean recursive)
	{
		final File file = new File(filename);
		
		if(!file.exists())
		{
			FSStaticLog.warn(10,"PluginManager", "directory/file  " + filename + " does not exist");	
			return false;
		}
		
		if(file.isDirectory())
		{
			return loadPluginFromDirectory(target, file, recursive);
		}
		else if(file.isFile())
		{
			// A regular file without a .zip or .jar name returns false.
			if( file.exists() && (	file.getName().endsWith(".zip") ||
									file.getName().endsWith(".jar")))
			{
				return loadPluginFromJarOrZip(target, file);
			}
			return false;
		}
		
		// Reached only by a path that exists but is neither a regular file nor a directory.
		return true;
	}


	/**
	 * searches a directory for plugins
	 * 
	 * @param target the plugin container to add all found source
	 * @param directory the directory to search in
	 * @param recursive recursive directory scanning
	 * @return true if everything went fine
	 */
	private static <T> boolean loadPluginFromDirectory(	final PluginContainer<T> target, 
														final File directory, 
														final boolean recursive)
	{
		FSStaticLog.log(10,"PluginManager","browsing directory: " + directory.getName() + (recursive ? " (recursive)" : " (non recursive)"));
		
		// listFiles gives no order guarantee, so plugin order follows the filesystem. The scan
		// stops at the first failing archive, and plugins already added stay.
		final File[] subFiles = directory.listFiles();
		if(subFiles == null)
		{
			// the directory could not be read
			return false;
		}
		for(final File subFile : subFiles)
		{
			if(subFile.isDirectory() && recursive)
			{
				FSStaticLog.log(10,"PluginManager","  found subdirectory " + subFile.getName() + " start recursive descent");
				if(!loadPluginFromDirectory(target, subFile, recursive))
				{
					return false;
				}
			}
			else if( 	subFile.exists() && (subFile.getName().endsWith(".zip") ||subFile.getName().endsWith(".jar")))
			{
				FSStaticLog.log(10,"PluginManager","  found compatible file " + subFile.getName() + " testing content");
				if(!loadPluginFromJarOrZip(target, subFile))
				{
					return false;
				}
			}
			else
			{
				FSStaticLog.log(10,"PluginManager","  found file '" + subFile.getName() + "' which is not of the required type (.zip or .jar)");
			}
		}
		
		return true;
	}
	
	
	/**
	 * adds plug ins from a .zip or .jar file to the container
	 * 
	 * @param target the plugin container to add all the plugins to
	 * @param file the file to search for plugins
	 * @return true if everything went well
	 */
	private static <T> boolean loadPluginFromJarOrZip(	final PluginContainer<T> target,
														final File file)
	{
		FSStaticLog.log(10,"PluginManager","scanning file: " + file.getName());
		
		URL url;
		try
		{
			url = file.toURI().toURL();
		}
		catch (final MalformedURLException e)
		{
			e.printStackTrace();
			return false;
		}
		// The context class loader is the parent, so classes the plugins share with the host
		// resolve to one Class object and isAssignableFrom matches.
		final URLClassLoader urlClassLoader = URLClassLoader.newInstance(	new URL[] {url}, 
																			Thread.currentThread().getContextClassLoader());

		
																						
		// Pairs hold the archive name (left) and binary class name (right). All names are
		// collected and the zip stream is closed before any class is loaded.
		final List<Pair<String,String>> classNames = new ArrayList<>();
		ZipInputStream zip = null;
		try
		{
			zip = new ZipInputStream(new FileInputStream(file));
			
			for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			{
				if (!entry.isDirectory() && entry.getName().endsWith(".class"))
				{
					// For example, "a/b/C.class" becomes "a.b.C" after the suffix is cut below,
					// and "a/b/C$D.class" becomes "a.b.C$D", which Class.forName accepts.
					final String className = entry.getName().replace('/', '.');
					FSStaticLog.log(10,"PluginManager","found class " + className + " in file " + file.getName());
					classNames.add(new Pair<String,String>(file.getName(), className.substring(0, className.length() - ".class".length())));
				}
			}
			
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
					// A return in finally replaces any earlier outcome, so a failing close yields
					// false.
					return false;
				}
			}
		}
		
		
		for(final Pair<String,String> jarAndContent : classNames)
		{

			try
			{
				FSStaticLog.log(10,	"PluginManager","testing class " + jarAndContent.getRight() + 
									" from file " + jarAndContent.getLeft());
				
				// initialize is true, so static initializers run for every class in the archive,
				// including ones that are not plugins.
				final Class<?> pluginClass = Class.forName(jarAndContent.getRight(), true, urlClassLoader);
				
				FSStaticLog.log(10,"PluginManager","  is class " + jarAndContent.getRight() + " subtype of " + target.getType().getName() + "?");
				
				// Abstract subtypes also pass here. loadPlugin then tries to instantiate them only
				// if they carry the annotation.
				if(target.getType().isAssignableFrom(pluginClass))
				{
					FSStaticLog.log(10,"PluginManager","  ...yes ");
					
					if(!loadPlugin(target, pluginClass.asSubclass(target.getType()), jarAndContent.getLeft()))
					{
						return false;
					}
				}
				else
				{
					FSStaticLog.log(10,"PluginManager","  ...no ");
				}
			}
			catch (final ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (final LinkageError e)
			{
				// a missing library or a failing static initializer
				e.printStackTrace();
				return false;
			}
		}
		
		return true;
	}
}
