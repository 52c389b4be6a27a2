package com.quanorio.common.listener;

import com.quanorio.common.utils.PropertyManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <pre>
 * 该类加载 config/global.properties 全局配置，
 * 并将其更新到 classEnum 指定的 IGlobal 实现类中；
 * 配置文件修改后会自动重新加载。
 * 
 * 使用方法：在web.xml中
 * 	<servlet>
 *  	<servlet-name>InitConstantServlet</servlet-name>
 *  	<servlet-class>InitConstantServlet</servlet-class>
 *		<init-param>
 *			<param-name>classEnum</param-name>
 *			<param-value>逗号分隔的IGlobal实现类名</param-value>
 *		</init-param>
 *  	<load-on-startup>30</load-on-startup>
 *	</servlet>
 * </pre>
 */
public class InitConstantServlet extends HttpServlet implements Runnable {
	static Log log = LogFactory.getLog(InitConstantServlet.class);
	private static final long serialVersionUID = 1L;

	private Map<String, String> configMap = new HashMap<String, String>();

	private int reloadMinute = 1;//动态监测配置文件修改(分钟)

	/**
	 * Per instance, so each servlet reloads its own classes when the file changes.
	 */
	private long lastModified = 0L;
	private Thread reloadThread;//配置文件重新加载线程

	private final String baseName = "config/global";//配置名
	private String[] classArray;//要绑定设置的类
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String method = req.getParameter("method");
		if ("reload".equals(method)) {
			System.out.println("Info: reload by servlet "
					+ this.getClass());
			// A manual reload through ?method=reload ignores the file timestamp and leaves
			// lastModified unchanged.
			configMap = PropertyManager.getStringMap(baseName);
			reloadClasses(configMap);
		}
	}
	
	@Override
    public void destroy() {
	    super.destroy();
	    Thread.yield();
	    reloadThread.interrupt();
	    configMap = null;
	    System.out.println(this.getClass().toString()+" destroy....");
    }

	@Override
    public void init() throws ServletException {
	    super.init();
	    ServletConfig config = getServletConfig();
	    String classEnum = config.getInitParameter("classEnum");
		// classEnum is required. Names are split on commas without trimming, so spaces around them
		// break Class.forName.
		classArray = classEnum.split(",");//目前要绑定的类

	    URL url = this.getClass().getResource("/"+baseName+".properties");
		// The properties must be a plain file on disk for the timestamp check to find them.
		File f = new File(URI.create(url.toString()).getSchemeSpecificPart());
		if (f.exists()) {
			// Sets the baseline, so the watcher does not reload again right after init.
			lastModified = f.lastModified();
			System.out.println("lastModified: "+lastModified);
		}
		
		configMap = PropertyManager.getStringMap(baseName);
		reloadClasses(configMap);

		reloadThread = new Thread(this);
		reloadThread.start();

	    System.out.println(this.getClass().toString()+" init....");
    }

	public void run() {
		// 监测并重新加载配置文件
		if (Thread.currentThread() == reloadThread) {
			while (true) {
				try {
					// reloadMinute 1 gives 60,000 ms between checks.
					Thread.sleep(reloadMinute * 1000 * 60);
					URL url = this.getClass().getResource("/"+baseName+".properties");
					File f = new File(URI.create(url.toString()).getSchemeSpecificPart());
					// Any timestamp change triggers a reload, including a move to an older time.
					if (f.exists() && f.lastModified() != lastModified) {
						lastModified = f.lastModified();
						System.out.println("Info: reload "+new Date());
						configMap = PropertyManager.getStringMap(baseName);
						reloadClasses(configMap);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					log.error("InterruptedException.");
					// 线程被中断(destroy)时结束监测
					return;
				} catch (RuntimeException e) {
					// A failed check or reload is logged and the watcher goes on.
					log.error("reload failed", e);
				}
			}
		}
	}

	/**
	 * <pre>
	 * 初始化classEnum给出的所有类
	 * 
	 * </pre>
	 * @param configMap
	 */
	private void reloadClasses(Map<String, String> configMap) {
		String className = null;
		try {
			for (int i = 0; i < classArray.length; i++) {
				className = classArray[i];
				Class reloadClass = Class.forName(className);
				// Each class needs an accessible no-arg constructor. A fresh instance is made and
				// dropped on every reload, so updateField has lasting effect only through state
				// outside the instance.
				//obj should IGlobal implements
				IGlobal global = (IGlobal)reloadClass.newInstance();
				global.updateField(configMap);//进入具体类的更新
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			// A missing class ends the loop, so classes listed after it are not updated this
			// round.
			log.error(className+" not found!!");
		}

	}

	public static void main(String[] args) {
		try {
			new InitConstantServlet().init();
		} catch (ServletException e) {
			e.printStackTrace();
		}
	}
}
