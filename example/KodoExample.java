/*
 * Command-line driver that runs a list of steps against the Kodo plug-in of an existing project's
 * first web app. Each argument after the folder is split at its first "=" into a step name and
 * comma-separated values. The steps run strictly in argument order, so "install=4.1 build"
 * installs before compiling. The facet steps get a version object that answers only
 * getVersionString. The connect step fills a fresh ORMConfigDoc and prints it, and the window step
 * blocks in an SWT loop until its shell is closed.
 */
import com.m7.wide.eclipse.Util;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallPanel.OperationConfig;
import com.m7.wide.jwebapp.project.JavaBuilder;
import com.m7.wide.kodo.KodoORMConfigurator;
import com.m7.wide.kodo.KodoPlugin;
import com.m7.wide.kodo.facet.KodoDownloadableLibProviderInstallPanel;
import com.m7.wide.kodo.facet.KodoFacetInstallDelegate;
import com.m7.wide.kodo.facet.KodoFacetVersionChangeConfig;
import com.m7.wide.kodo.facet.KodoFacetVersionChangeDelegate;
import com.m7.wide.kodo.facet.KodoLibrariesPreferencePage;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ORMConfigDoc;

import java.io.File;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Does the IDE's part for a web project folder: loads the Kodo plug-in into it and runs the steps
 * given, in order: install=4.0|4.1, change=4.0|4.1[,overwrite], build[=changed files, comma separated],
 * connect=url,driver,user,password,schema and window=install|change.
 */
public class KodoExample
{
	public static void main(String[] args) throws Exception
	{
		// At least one step and an existing directory are both required; either failure exits with
		// status 2, the same status as a bad step.
		if(args.length < 2 || !new File(args[0]).isDirectory())
		{
			System.err.println("usage: KodoExample <existing project folder> <step>...");
			System.exit(2);
		}
		// The build step resolves changed file names under this folder and prints it in its result
		// line.
		File folder = new File(args[0]).getAbsoluteFile();
		IProject project = Util.getProject(folder);
		for(int i = 1; i < args.length; i++)
		{
			// The limit of 2 keeps any later "=" inside the values, so a connection URL may
			// contain one. "build" gives no values, while "build=" gives one empty value, because
			// splitting an empty string yields a single empty element.
			String[] step = args[i].split("=", 2);
			String[] values = (step.length > 1 ? step[1].split(",") : new String[0]);
			// Install needs exactly one value, so "install=4.1,x" falls through to the wrong-step
			// branch. No facet config is passed.
			if(step[0].equals("install") && values.length == 1)
			{
				new KodoFacetInstallDelegate().execute(project, version(values[0]), null, new NullProgressMonitor());
				System.out.println("installed Kodo " + values[0]);
			}
			else if(step[0].equals("change") && values.length >= 1)
			{
				// Each change step makes its own config, so an overwrite choice never carries over
				// to a later step.
				KodoFacetVersionChangeConfig config = (KodoFacetVersionChangeConfig)new KodoFacetVersionChangeConfig().create();
				// Only the exact word "overwrite" as the second value turns overwriting on. Any
				// other second value is accepted and ignored, so "change=4.0,yes" changes the
				// version without overwriting.
				config.setOverwriteLicense(values.length > 1 && values[1].equals("overwrite"));
				new KodoFacetVersionChangeDelegate().execute(project, version(values[0]), config, new NullProgressMonitor());
				System.out.println("changed to Kodo " + values[0] + (config.isOverwriteLicense() ? ", license.bea overwritten" : ""));
			}
			else if(step[0].equals("build"))
			{
				// A bare "build" passes null, which the tests use as a full build.
				// "build=a.java,b.xml" passes those files, resolved under the project folder.
				File[] changed = (step.length > 1 ? new File[values.length] : null);
				for(int f = 0; changed != null && f < values.length; f++)
					changed[f] = new File(folder, values[f]);
				// A failed compile is only reported; the loop still goes on to the later steps.
				System.out.println((JavaBuilder.build(project, changed) ? "built " : "compile failed: ") + folder);
			}
			else if(step[0].equals("connect") && values.length == 5)
			{
				// Connect needs exactly five values, in the order url, driver, user, password,
				// schema, which is the order of the ConfigConnectionInfo constructor. The document
				// is not written anywhere here, so the step only shows the resulting properties
				// and the property info URL for the detected version.
				KodoORMConfigurator configurator = kodo(project).getConfigurator();
				ORMConfigDoc doc = new ORMConfigDoc();
				configurator.setConnectionInfo(new ConfigConnectionInfo(values[0], values[1], values[2], values[3], values[4]), doc);
				System.out.println("properties: " + doc.getORMProperties());
				System.out.println("properties info: " + configurator.getPropertiesInfoUrl());
			}
			else if(step[0].equals("window") && values.length == 1 && values[0].matches("install|change"))
				window(values[0].equals("change") ? new KodoFacetVersionChangeConfig().create() : null);
			else
			{
				// An unknown step, or a known one with the wrong number of values, ends the run
				// here. Steps before it have already taken effect.
				System.err.println("wrong step: " + args[i]);
				System.exit(2);
			}
		}
	}

	private static KodoPlugin kodo(IProject project)
	{
		// The plug-in is always looked up on web app 0 of the project.
		return (KodoPlugin)Util.getWebProject(project).getWebApp(0).getPlugin(KodoPlugin.PLUGIN_TYPE);
	}

	private static IProjectFacetVersion version(String version)
	{
		// Only getVersionString is mapped, to the text given, such as "4.1"; that string is all
		// the delegates are handed as a version.
		return (IProjectFacetVersion)Util.proxy(IProjectFacetVersion.class, Map.of("getVersionString", version));
	}

	/** The install panel over the facet action's config, and the preferences page, until closed. */
	private static void window(Object facetConfig)
	{
		// A change config makes the panel show the license overwrite box; null, as for install,
		// shows a read-only license notice instead.
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText("Kodo");
		shell.setLayout(new GridLayout(1, false));
		KodoDownloadableLibProviderInstallPanel panel = new KodoDownloadableLibProviderInstallPanel();
		panel.setOperationConfig(new OperationConfig(facetConfig));
		panel.createControl(shell);
		// The preferences page is stacked under the panel in the same one-column shell.
		new KodoLibrariesPreferencePage().createControl(shell);
		shell.setSize(560, 360);
		shell.open();
		// This is the usual SWT event loop, which returns only once the user closes the shell.
		while(!shell.isDisposed())
		{
			if(!display.readAndDispatch())
				display.sleep();
		}
		// Once this display is disposed, a later window step gets a new default display from
		// Display.getDefault.
		display.dispose();
	}
}
