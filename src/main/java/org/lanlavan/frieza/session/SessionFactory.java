package org.lanlavan.frieza.session;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.lanlavan.frieza.annotation.Entity;
import org.lanlavan.frieza.enums.SchemaGenerationStrategy;
import org.lanlavan.version.VersionConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is the main configurator of the framework, it will allow the 
 * configuration of the entire framework to begin their work.
 */
public final class SessionFactory {
	
	/**
	 * There is a single shared instance. Once it exists, both getSessionFactory overloads return
	 * it and ignore their arguments.
	 */
	private static SessionFactory sessionFactory;
	/**
	 * This static list is filled only while the factory is first built. Later calls never add to
	 * it.
	 */
	private static List<String> annotatedClasses = new ArrayList<String>();
	private final Context context;
	private Session session; 
	
	
	private SessionFactory(Context ctx){
		this.context = ctx;
	}
	
	/**
	 * This method will return the current session factory instance.
	 * The session factory will gather the annotated classes to manage the data 
	 * that will be persisted and will load the configuration of the framework.
	 * @param strategy the schema generation strategy that will be applied to the
	 * current session factory that will run this command. Its values are defined by {@link SchemaGenerationStrategy}
	 * @param databaseVersion an string that represents the version of the database that the user wants
	 * @param logEnabled a boolean value that represents if the system log is enabled or not
	 * @param classes a set of classes for the configuration of the session factory
	 * @param context the current context that is requesting this method
	 * @return a session factory instance configured
	 */
	public synchronized static SessionFactory getSessionFactory(SchemaGenerationStrategy strategy,String databaseVersion,boolean logEnabled, List<String> classes,	Context context){
		if(sessionFactory == null){
			sessionFactory = new SessionFactory(context);
			// Settings are stored before the first log call, so that message already obeys
			// logEnabled.
			Configuration.setDatabaseVersion(databaseVersion);
			Configuration.setGenerationStrategy(strategy);
			Configuration.setLoggingEnable(logEnabled);
			Configuration.log("Creating new SessionFactory with manual configuration");
			// This bean class is always registered, ahead of any caller-supplied classes.
			annotatedClasses.add("org.lanlavan.frieza.bean.GNetworkData");
			annotatedClasses.addAll(classes);
			// The session is built from the complete list, so every class must be added before
			// this line.
			sessionFactory.session = new Session(context,annotatedClasses);
		}
		return sessionFactory;
	}
	
	/**
	 * This method when it is called for first time it will get the Session Factory
	 * configuration from the <code>frieza.xml</code> file, you do not need to handle
	 * any string to this method. If the  <code>frieza.xml</code> file is present it will be configured
	 * by the values defined at that file. If you don't have the 
	 * <code>frieza.xml</code> file, the framework will detect the classes using 
	 * the {@link org.lanlavan.frieza.annotation.Entity} annotation and also will use these 
	 * default values:<br><br>
	 * Schema Generation Strategy = {@link SchemaGenerationStrategy#EXPAND}<br>
	 * Database Version = "1"<br>
	 * Database Event Log = true<br><br>
	 * @param context the current context that is requesting this method
	 * @return a configured instance of the SessionFactory
	 */
	public synchronized static SessionFactory getSessionFactory(
			Context context) {
		// Parse and I/O failures are only printed. The factory is still returned, possibly with a
		// null session, and a later call builds it again.
		try {
			if(sessionFactory == null || sessionFactory.session == null){
				// This message uses the current flag, which defaults to true.
				Configuration.log("Creating new SessionFactory with frieza.xml asset file");
				sessionFactory = new SessionFactory(context);
				sessionFactory.loadConfig();
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}  
		return sessionFactory;
	}

	private void loadConfig() throws SAXException, IOException, ParserConfigurationException {
		annotatedClasses.add("org.lanlavan.frieza.bean.GNetworkData");
		boolean loadFromFrizaXMLFile = false;
		// The asset root is listed to detect frieza.xml, so a missing file takes the default
		// branch instead of failing on open.
		for(String asset:context.getAssets().list(""))
			if(asset.equals("frieza.xml"))
				loadFromFrizaXMLFile = true;
		if(loadFromFrizaXMLFile){
			InputStream configFile = context.getAssets().open("frieza.xml");
			Configuration.log("Load config from XML file with "+VersionConstants.friezaVersion);
			DocumentBuilderFactory dbFactory 
			= DocumentBuilderFactory.newInstance();
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc;
			try {
				doc = dBuilder.parse(configFile);
			} finally {
				configFile.close();
			}
			doc.getDocumentElement().normalize();
			// Only the first occurrence of each of these three tags is read. If a tag is missing,
			// item(0) returns null and getTextContent throws NullPointerException.
			Configuration.setGenerationStrategy(SchemaGenerationStrategy.get(doc.getElementsByTagName("schemaGenerationStrategy").item(0).getTextContent().trim()));
			Configuration.setDatabaseVersion(doc.getElementsByTagName("databaseVersion").item(0).getTextContent().trim());
			// Only the exact lowercase text "true" enables logging. Unlike autoDetection below,
			// this check is case-sensitive.
			Configuration.setLoggingEnable(doc.getElementsByTagName("databaseEventLog").item(0).getTextContent().trim().equals("true"));
			Configuration.log("Log enabled");
			
			NodeList nodes = doc.getElementsByTagName("bean");
	        if(nodes.getLength() > 0)
	        {
	        	Configuration.log("Load classes from XML file");
	        	for (int i=0; i<nodes.getLength(); i++){
	        		Node node = nodes.item(i);
	        		Node autoNode = node.getAttributes().getNamedItem("autoDetection");
	        		boolean autodetection = false;
	        		// autoDetection is case-insensitive and is false when the attribute is absent.
	        		if(autoNode!=null)autodetection= "true".equals(autoNode.getNodeValue().trim().toLowerCase(Locale.ENGLISH)) ;
	        		// Every bean element needs a package attribute, or this throws
	        		// NullPointerException.
	        		String packageName = node.getAttributes().getNamedItem("package").getNodeValue().trim();
	        		if(!autodetection){
	        			NodeList classes = ((Element)node).getElementsByTagName("class");
	        			for (int j=0; j<classes.getLength(); j++){
	        				Node clazz = classes.item(j);
	        				String className = clazz.getTextContent().trim();
	        				// The package and class are joined with a dot, so package "com.app"
	        				// with class "User" gives "com.app.User".
	        				annotatedClasses.add(packageName+"."+className);
	        				Configuration.log("Load class: "+packageName+"."+className);
	        			}
	        		} else {
	        			Configuration.log("Auto detection enabled on the \""+packageName+"\" package");
	        			annotatedClasses.addAll(loadClassesFromPackage(packageName));
	        		}	
	         	}
	        }
			
		 
		}
		else {
			// Without frieza.xml, only the strategy and version get defaults. The logging flag
			// keeps its current value.
			Configuration.loge("Load classes from classpath with default config (Strategy: \"EXPAND\", dbVersion: 1, dbEventLog: true)");
			Configuration.setGenerationStrategy(SchemaGenerationStrategy.EXPAND);
			Configuration.setDatabaseVersion("1");
			annotatedClasses.addAll(getAnnotatedClasses());
		}
		this.session = new Session(context,annotatedClasses);
		 
	}

	private List<String> loadClassesFromPackage(String packageName) {
		// The Entity classes found by the dex scan whose names lie under the package
		List<String> clazzes = new ArrayList<String>();
		for(String className : getAnnotatedClasses())
			if(className.startsWith(packageName+"."))
				clazzes.add(className);
		return clazzes;
	}

	private Set<String> getAnnotatedClasses() {
		Set<String> classes = new HashSet<String>();
		
		try {
		    // Every class in the application's dex is loaded to test it for the Entity annotation.
		    DexFile dex = new DexFile(this.context.getApplicationInfo().sourceDir);
		    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		    
		    Enumeration<String> entries = dex.entries();
		    while(entries.hasMoreElements()){
		        String entry = entries.nextElement();
		        // A class that fails to load is skipped, and the scan goes on with the next entry.
		        Class<?> c = null;
		        try {
		        	c = classLoader.loadClass(entry);
		        } catch (ClassNotFoundException e) {
		        	e.printStackTrace();
		        }
	        	if(c!=null)
	        		if(c.isAnnotationPresent(Entity.class)
	        		){
						classes.add(c.getName());
						Configuration.log(c.getName()+" class has been added");
	        		}
		    }
		    dex.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return classes;
	}

	/**
	 * This method will return the session instanced by the
	 * session factory in the application, it will be called by 
	 * the activity that wants to work with data
	 * @return a <code>Session</code> instance shared in the application
	 */
	public Session getSession() {
		// This is null if configuration loading threw before the session was built.
		return this.session;
	}
	
}
