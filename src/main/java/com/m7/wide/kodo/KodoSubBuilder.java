/*
 * Runs Kodo or OpenJPA bytecode enhancement around Java builds. preBuild reads the resource delta
 * to decide whether enhancement is needed, and whether it covers all classes or only the mapped
 * ones, whose .class modification times it records before compilation. postBuild compares those
 * times afterwards, invokes the enhancer by reflection through a loader over the plugin's bundled
 * jars plus the output folder, and refreshes what changed. The configuration object and loader are
 * cached across builds until the configurator reports a change; other state lives only from
 * preBuild to the end of postBuild.
 */
package com.m7.wide.kodo;

import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.m7.util.DebugUtil;
import com.m7.util.FileUtil;
import com.m7.util.ReflectionUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.LogMgr;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.Util;
import com.m7.wide.eclipse.util.EclipseProjectUtil;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.jwebapp.project.ISubJavaBuilder;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMConfiguratorListener;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.project.WebProject;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;

public class KodoSubBuilder implements ISubJavaBuilder, ORMConfiguratorListener
{
	public void preBuild(IProject proj, IResourceDelta delta, IProgressMonitor monitor)
		throws CoreException
	{
		// Reset first so that any early return below leaves mCheckEnhance false and postBuild does
		// nothing.
		mCheckEnhance = false;
		mEnhanceAll = false;
		mClassFiles = null;
		mModTimes = null;

		WebProject wp = Util.getWebProject(proj);
		if(wp == null)
			return;

		// Only the project's first web app is considered.
		mWebApp = (JavaWebApp)wp.getWebApp(0);
		mKodoPlugin = (KodoPlugin)mWebApp.getPlugin(KodoPlugin.PLUGIN_TYPE);
		if((mKodoPlugin == null) || !mKodoPlugin.isEnabled())
			return;

		if(!mKodoPlugin.getConfigurator().isEJB3Provider())
			return;

		//Can't do byte code enhancements if we are running on java 1.4
		String jversion = System.getProperty("java.version");
		// For example "1.4.2_08" skips enhancement, while "1.5.0_06" goes on.
		if(jversion != null && jversion.startsWith("1.4"))
			return;

		//If the persistence.xml is changed at any point, we need to recompile all classes
		//since there is no delta as to which classes have been added/removed from our mapping list
		mKodoPlugin.getConfigurator().addConfiguratorListener(this);

		final ORMConfigurator ormConfigurator = ORMPlugin.getORMConfigurator(mWebApp);

		// A null delta means a full build, so every class is a candidate.
		if(delta != null)
		{
			delta.accept(new IResourceDeltaVisitor()
				{
					// Returning true keeps the visitor walking into folders; only files are
					// inspected.
					public boolean visit(IResourceDelta delta) throws CoreException
					{
						IResource r = delta.getResource();
						if(!(r instanceof IFile))
							return true;

						//If we changed java files, jar files, zip files, etc. then we need
						//to do the enhancements
						IPath p = r.getLocation();
						// The extension is null for names with no dot, which are ignored.
						String ext = p.getFileExtension();
						if(ext != null)
						{
							// For example Foo.java, lib.jar or a .classpath file each mark
							// enhancement as needed.
							if(	 ext.equals("java") || ext.equals("jar") || ext.equals("zip")
							|| (ext.equals("classpath")))
							{
								mCheckEnhance = true;								
							}
							// check if persistence.xml has been modified
							else if(r.getName().equals("persistence.xml"))
							{
									// persistence.xml ends in "xml", so it reaches this branch;
									// dropping the cached configuration makes the end of preBuild
									// reload it, and since mapped classes may have been added or
									// removed, all classes are enhanced.
									mKodoConfiguration = null;
									mCheckEnhance = true;
									mEnhanceAll = true;
							}
						}

						return true;
					}
				});
		}
		else
		{
			mCheckEnhance = true;
			mEnhanceAll = true;
		}

		if(!mCheckEnhance)
			return;

		IJavaProject jproject = Util.getJavaProject(proj);
		// Resolved to a file-system folder, used both to locate class files and as a class-path
		// entry for the Kodo loader.
		mOutputLocation = EclipseProjectUtil.getFullPath(jproject.getOutputLocation()).toFile();

		if(!mEnhanceAll)
		{
			// Snapshot of each mapped class before compilation, with times in the same index as
			// files; a class not yet compiled gives lastModified 0, so its first compile counts as
			// a change.
			Set classNames = ormConfigurator.getMappingClasses();
			mClassFiles = new File[classNames.size()];
			mModTimes = new long[classNames.size()];
			int i = 0;
			for(Iterator iter = classNames.iterator(); iter.hasNext(); i++)
			{
				String className = (String)iter.next();
				mClassFiles[i] = classNameToFile(className);
				mModTimes[i] = mClassFiles[i].lastModified();
			}
		}

		// Built once and reused on later builds until a configuration change or a persistence.xml
		// edit clears it.
		if(mKodoConfiguration == null)
			createKodoConfiguration(ormConfigurator);
	}

	public void postBuild(IProject proj, IResourceDelta delta, IProgressMonitor monitor)
		throws CoreException
	{
		if(!mCheckEnhance)
			return;

		long t = System.currentTimeMillis();

		List				filesToRefresh = null;
		String[]  filePaths;

		if(mEnhanceAll)
		{
			// An empty but non-null array still runs the enhancer, passing no specific files, and
			// the whole output folder is refreshed afterwards.
			filePaths = new String[0];
		}
		else
		{
			filesToRefresh = new ArrayList();
			for(int i = 0; i < mClassFiles.length; i++)
			{
				// A differing time means the compiler rewrote this class during the build, e.g. 0
				// before and a real time after for a new class.
				if(mClassFiles[i].lastModified() != mModTimes[i])
					filesToRefresh.add(mClassFiles[i]);
			}

			if(!filesToRefresh.isEmpty())
			{
				filePaths = new String[filesToRefresh.size()];
				for(int i = 0; i < filePaths.length; i++)
					filePaths[i] = ((File)filesToRefresh.get(i)).getAbsolutePath();
			}
			else
				filePaths = null;
		}

		// Null means no mapped class changed, so the enhancer is skipped entirely.
		if(filePaths != null)
		{		
			enhance(filePaths);
			if(filesToRefresh != null)
			{
				for(int i = 0; i < filesToRefresh.size(); i++)
					WideEnv.getEnv().refreshPath((File)filesToRefresh.get(i));
			}
			else
			{
				// In enhance-all mode no file list exists, so the output folder as a whole is
				// refreshed.
				if(mOutputLocation.exists())
					WideEnv.getEnv().refreshPath(mOutputLocation);
			}
		}

		if(DebugUtil.isDebugBuild())
			System.out.println("--postBuild: "+(System.currentTimeMillis()-t)+" ms");

		// Per-build references are dropped; the cached configuration and Kodo loader survive for
		// the next build.
		mClassFiles = null;
		mModTimes = null;
		mWebApp = null;
		mOutputLocation = null;
	}

	/**
	 * Both branches invoke the static PCEnhancer.run with the cached configuration, the paths,
	 * default flags, null repository and writer, and the app class loader; they differ only in
	 * package names. Errors are logged, not thrown, so the build continues.
	 */
	private void enhance(String[] filePaths)
	{
		JarClassLoader cl = null;
		JarClassLoader loader = null;

		try
		{
			cl = getKodoClassLoader();
			loader = mWebApp.getAppClassLoader();

			if(mKodoPlugin.getKodoVersion() >= KodoPlugin.KODO_4_1)
			{
				final String OpenJPAConfiguration = "org.apache.openjpa.conf.OpenJPAConfiguration";
				final String PCEnhancer = "org.apache.openjpa.enhance.PCEnhancer";
				final String PCEnhancer_Flags = "org.apache.openjpa.enhance.PCEnhancer$Flags";
				final String MetaDataRepository = "org.apache.openjpa.meta.MetaDataRepository";
				final String BytecodeWriter = "org.apache.openjpa.lib.util.BytecodeWriter";
				// Flags come from the no-argument constructor, so the enhancer runs with its
				// default options.
				Object flags = ReflectionUtil.findConstructor(cl, PCEnhancer_Flags, (String[])null).newInstance((Object[])null);
				ReflectionUtil.findMethod(cl, PCEnhancer, "run", new String[] { OpenJPAConfiguration, String[].class.getName(), PCEnhancer_Flags, MetaDataRepository, BytecodeWriter, ClassLoader.class.getName() }).invoke(null,
					new Object[] { mKodoConfiguration, filePaths, flags, null, null, loader });
			}
			else
			{
				final String KodoConfiguration = "kodo.conf.KodoConfiguration";
				final String PCEnhancer = "kodo.enhance.PCEnhancer";
				final String PCEnhancer_Flags = "kodo.enhance.PCEnhancer$Flags";
				final String MetaDataRepository = "kodo.meta.MetaDataRepository";
				final String BytecodeWriter = "com.solarmetric.util.BytecodeWriter";
				Object flags = ReflectionUtil.findConstructor(cl, PCEnhancer_Flags, (String[])null).newInstance((Object[])null);
				ReflectionUtil.findMethod(cl, PCEnhancer, "run", new String[] { KodoConfiguration, String[].class.getName(), PCEnhancer_Flags, MetaDataRepository, BytecodeWriter, ClassLoader.class.getName() }).invoke(null,
					new Object[] { mKodoConfiguration, filePaths, flags, null, null, loader });
			}
		}
		catch(Throwable ex)
		{
			LogMgr.getUnhandledExceptionLogger().error("KodoSubBuilder.enhance for project "+mWebApp.getProject().getProjectName(), ex);
		}
		finally
		{
			if(cl != null)
			{
				cl.close();
				cl = null;
			}
			if(loader != null)
				loader.close();
		}
	}

	/**
	 * Loads the configuration from the configurator's persistence file: 4.1 gets a provider from
	 * ProductDerivations.load, 4.0 builds one and calls its load; either way setInto then fills
	 * the new configuration object.
	 */
	private void createKodoConfiguration(ORMConfigurator ormConfigurator)
	{
		JarClassLoader cl = null;

		try
		{
			cl = getKodoClassLoader();

			if(mKodoPlugin.getKodoVersion() >= KodoPlugin.KODO_4_1)
			{
				final String OpenJPAConfigurationImpl = "org.apache.openjpa.conf.OpenJPAConfigurationImpl";
				final String ProductDerivations = "org.apache.openjpa.lib.conf.ProductDerivations";
				final String Configuration = "org.apache.openjpa.lib.conf.Configuration";

				mKodoConfiguration = ReflectionUtil.findConstructor(cl, OpenJPAConfigurationImpl, new String[] { boolean.class.getName() }).newInstance(new Object[] { new Boolean(true) });
				Object cp = ReflectionUtil.findMethod(cl, ProductDerivations, "load", new String[] { File.class.getName(), String.class.getName(), ClassLoader.class.getName() }).invoke(
					null, new Object[] { UrlUtil.getUrlFile(ormConfigurator.getConfigFileUrl()), null, null });

				// The provider's concrete class is known only at run time, so the method is looked
				// up on cp.getClass().
				ReflectionUtil.findMethod(cl, cp.getClass(), "setInto", new String[] { Configuration }).invoke(cp, new Object[] { mKodoConfiguration });
			}
			else
			{
				final String Configuration = "com.solarmetric.conf.Configuration";
				final String KodoConfigurationImpl = "kodo.conf.KodoConfigurationImpl";
				final String ConfigurationProviderImpl = "kodo.persistence.ConfigurationProviderImpl";
			
				mKodoConfiguration = ReflectionUtil.findConstructor(cl, KodoConfigurationImpl, (String[])null).newInstance((Object[])null);
				Object cp = ReflectionUtil.findConstructor(cl, ConfigurationProviderImpl, (String[])null).newInstance((Object[])null);

				ReflectionUtil.findMethod(cl, cp.getClass(), "load", new String[] { File.class.getName() }).invoke(cp, new Object[] { UrlUtil.getUrlFile(ormConfigurator.getConfigFileUrl())});
				ReflectionUtil.findMethod(cl, cp.getClass(), "setInto", new String[] { Configuration }).invoke(cp, new Object[] { mKodoConfiguration });
			}
		}
		catch(Throwable ex)
		{
			LogMgr.getUnhandledExceptionLogger().error("KodoSubBuilder.createKodoConfiguration for project "+mWebApp.getProject().getProjectName(), ex);
			// Leaving it null makes the next preBuild try to build it again.
			mKodoConfiguration = null;
		}
		finally
		{
			if(cl != null)
			{
				cl.close();
				cl = null;
			}
		}
	}

	private File classNameToFile(String qualifiedName)
	{
		// For example "com.x.Foo" maps to <output>/com/x/Foo.class; nested names such as
		// "com.x.Foo$Bar" keep the dollar sign.
		return new File(mOutputLocation, qualifiedName.replace('.', '/')+".class");
	}

	/**
	 * Built lazily from the jars under lib/4.1/ or lib/4.0/ of the plugin folder, chosen by the
	 * detected Kodo version, and cached until configurationChanged clears it.
	 */
	private JarClassLoader getKodoClassLoader()
	{
		if(mKodoClassLoader == null)
		{
			File pluginDir = UrlUtil.getUrlFile(mKodoPlugin.getMetaData().getUrl());
			String jarUri = null;
			if(mKodoPlugin.getKodoVersion() >= KodoPlugin.KODO_4_1)
				jarUri = "lib/4.1/";
			else
				jarUri = "lib/4.0/";

			List cpFiles = FileUtil.getFiles(new File(pluginDir, jarUri), ".jar", false);
			// The output folder is added so the enhancer can load the freshly compiled classes it
			// rewrites.
			cpFiles.add(mOutputLocation);

			mKodoClassLoader = new JarClassLoader(cpFiles);
		}

		return mKodoClassLoader;
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfiguratorListener#mappingFileChanged(java.net.URL)
	 */
	public void mappingFileChanged(URL mappingFileUrl) {
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfiguratorListener#configurationChanged()
	 */
	public void configurationChanged()
	{
		// Clearing both makes the next build rebuild the loader and reload the configuration from
		// the new settings.
		mKodoClassLoader = null;
		mKodoConfiguration = null;
	}

	/**
	 * Held as Object because its class lives only in the Kodo jars and is reached by reflection.
	 */
	private Object mKodoConfiguration;
	private JarClassLoader mKodoClassLoader;

	/**
	 * True when postBuild must check and run enhancement.
	 */
	private boolean mCheckEnhance;
	/**
	 * True when every class is enhanced rather than only the changed mapped classes.
	 */
	private boolean mEnhanceAll;
	/**
	 * Parallel to mModTimes: each index pairs a mapped class file with its pre-build time.
	 */
	private File[] mClassFiles;
	private long[] mModTimes;

	private JavaWebApp mWebApp;
	private KodoPlugin mKodoPlugin;

	private File mOutputLocation;
}
