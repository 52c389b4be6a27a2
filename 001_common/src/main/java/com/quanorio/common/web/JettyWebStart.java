/*
 * Starts an embedded Jetty server that serves one WAR file or webapp directory at the root
 * context, configured from command-line flags. The static block builds the -w, -p, -rl and -mt
 * options once. main parses them and prints help when no option or -h is given. Otherwise it
 * builds the thread pool, the connector, the webapp handler and an optional NCSA request log, then
 * starts the server.
 */
package com.quanorio.common.web;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.mortbay.jetty.NCSARequestLog;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.RequestLogHandler;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;
import org.mortbay.thread.QueuedThreadPool;

public class JettyWebStart {
	private final static Option warOption;
	private final static Option portOption;
	private final static Option requestLogOption;
	private final static Option maxThreadOption;
	
	
	static{
		// OptionBuilder keeps its settings in static state until create is called, so each
		// hasArg/withDescription pair must be followed by its own create before the next option
		// begins.
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("war OR webapp");
		warOption = OptionBuilder.create("w");
		
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("run port");
		portOption = OptionBuilder.create("p");
	
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("request Log file");
		requestLogOption = OptionBuilder.create("rl");
		
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("max thread num");
		maxThreadOption = OptionBuilder.create("mt");
	}
	public static void main(String[] args) {
		try {
			Options opts = new Options();
			opts.addOption("h", "help", false,
					"Print help for this application.");
			opts.addOption(warOption)
					.addOption(portOption)
					.addOption(requestLogOption)
					.addOption(maxThreadOption);
			BasicParser parser = new BasicParser();
			CommandLine cl = parser.parse(opts, args);
			Integer port = 8080; // NB CHANGE THIS PORT IF NEEDED
			String war = null;
			String requestLogStr = null;
			Integer maxThread = 400;
			// Running with no arguments at all gives an empty option list, so it prints help
			// instead of failing on the missing -w.
			if (cl.getOptions().length == 0 || cl.hasOption("h")) {
				HelpFormatter hf = new HelpFormatter();
				hf.printHelp("ServerStart [option]", opts);
				return;
			} else {
				 // -w is required once no help is asked for; the catch below prints the message
				 if (!cl.hasOption(warOption.getOpt())) {
					 throw new MissingOptionException("Missing required option: " + warOption.getOpt());
				 }
				 war = cl.getOptionValue(warOption.getOpt());
				 if(cl.hasOption(portOption.getOpt())){
					 // A non-numeric value such as "-p abc" makes Integer.valueOf throw
					 // NumberFormatException, which lands in the catch before any server object is
					 // built.
					 port = Integer.valueOf(cl.getOptionValue(portOption.getOpt()));
				 }
				 
				 if(cl.hasOption(requestLogOption.getOpt())){
					requestLogStr = cl.getOptionValue(requestLogOption.getOpt());
				 }
				 
				 if(cl.hasOption(maxThreadOption.getOpt())){
					 maxThread = Integer.valueOf(cl.getOptionValue(maxThreadOption.getOpt()));
				 }
			}

			// Create the server
			Server server = new Server();

			// 设置线程池
			QueuedThreadPool threadPool = new QueuedThreadPool();
			// The minimum of 100 threads stays fixed, while the maximum comes from -mt and
			// defaults to 400.
			threadPool.setMinThreads(100);
			threadPool.setMaxThreads(maxThread);
			threadPool.setLowThreads(20);
			threadPool.setSpawnOrShrinkAt(2);
			server.setThreadPool(threadPool);

			// 配置连接器
			SelectChannelConnector connector = new SelectChannelConnector();
			connector.setPort(port);
			connector.setMaxIdleTime(30000);
			connector.setAcceptors(2);
			connector.setStatsOn(false);
			connector.setConfidentialPort(8443);
			// Past 5000 connections the connector treats resources as low and cuts the idle
			// timeout from 30000 ms to 5000 ms.
			connector.setLowResourcesConnections(5000L);
			connector.setLowResourceMaxIdleTime(5000);
			server.addConnector(connector);

			// Deploy a WAR file
			// Or a directory

			WebAppContext root = new WebAppContext(war, "/");
			server.addHandler(root);

			// Without -rl no request log handler is added, so requests are not logged.
			if (requestLogStr != null) {
				// Enable the NCSA request log
				RequestLogHandler requestLogHandler = new RequestLogHandler();
				NCSARequestLog requestLog = new NCSARequestLog(requestLogStr);
				// Old log files are kept for 90 days, new entries are appended to an existing
				// file, and times are written in GMT.
				requestLog.setRetainDays(90);
				requestLog.setAppend(true);
				requestLog.setExtended(false);
				requestLog.setLogTimeZone("GMT");
				requestLogHandler.setRequestLog(requestLog);
				server.addHandler(requestLogHandler);
			}

			// Set some server options
			server.setStopAtShutdown(true);
			server.setSendServerVersion(true);
			server.setSendDateHeader(true);
			server.setGracefulShutdown(1000);

			// Start things up!
			server.start();
		} catch (Exception ex) {
			// Parse errors, bad numbers and startup failures all end here; the trace is printed
			// and main returns.
			ex.printStackTrace();
		}
	}
}
