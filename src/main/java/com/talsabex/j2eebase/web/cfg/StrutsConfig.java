/*
 * Builds a Struts configuration from plain-text fragments and writes it out as XML. loadCfg reads
 * an index file with one fragment name per line, opens each fragment under webRoot/_normal/cfg/,
 * and sorts its lines by the section header last seen: #formbean, #forword or #action. The parsed
 * entries go into a single static StrutsConfig, and loadCfg returns that instance.
 * BuildStrutsConfigXmlDoc must be called on it afterwards to emit form-beans, global-forwards,
 * action-mappings and a message-resources element into webRoot/tops_struts_config.xml. The
 * instance is shared, so repeated loads add to it rather than replace it.
 */
package com.talsabex.j2eebase.web.cfg;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class StrutsConfig{
    /**
     * This is the one instance that loadCfg fills and returns. Entries from every call accumulate
     * here.
     */
    private static StrutsConfig cfg = new StrutsConfig();
    /**
     * Maps form-bean name to type class, filled from the #formbean sections. A repeated name keeps
     * the last value read.
     */
    private HashMap<String, String> formBeanMap = new HashMap<String, String>();
    /**
     * Maps forward name to path, filled from the #forword sections.
     */
    private HashMap<String, String> forwordMap = new HashMap<String, String>();
    /**
     * Actions are kept in load order, and that order is reused in the XML output. A repeated load
     * appends the same actions again.
     */
    public ArrayList<StrutsAction> actionList = new ArrayList<StrutsAction>(); 
    
    public static StrutsConfig loadCfg(final String webRoot, final String cfgFilename) {
        try {
            System.out.println("开始加载Struts配置文件：" + webRoot + "/" + cfgFilename);
            final FileReader fr = new FileReader(webRoot + "/" + cfgFilename);
            final BufferedReader br = new BufferedReader(fr);
            String strLine = null;
            while ((strLine = br.readLine()) != null) {
                if (strLine.trim().equals("")) {
                    continue;
                }
                try {
                	FileReader frItem;
                	try {
                		// Each non-blank index line, trimmed, names a fragment under _normal/cfg.
                		// A fragment that cannot be opened is reported and skipped, and loading
                		// goes on with the next one.
                		frItem = new FileReader(webRoot + "/_normal/cfg/" + strLine.trim());
                	}
                	catch (Exception ex) {
                		System.err.println(strLine.trim() + "找不到");
                		continue;
                	}
                    final BufferedReader brItem = new BufferedReader(frItem);
                    String s2 = null;
                    // The status starts empty, so lines before the first section header match no
                    // branch and are ignored.
                    String status = "";
                    while ((s2 = brItem.readLine()) != null) {
                        s2 = s2.trim();
                        if (s2.equals("")) {
                            continue;
                        }
                        if (s2.equals("#formbean")) {
                            status = "formbean";
                        }
                        else if (s2.equals("#forword")) {
                            status = "forword";
                        }
                        else if  (s2.equals("#action")) {
                            status = "action";
                        }
                        else if (s2.startsWith("#")) {
                            continue;
                        }
                        else if (status.equals("formbean")) {
                            // A line such as Name=Type gives the key Name and the value Type. Any
                            // text after a second = is dropped. A line without = throws
                            // ArrayIndexOutOfBoundsException, which the IOException handlers do
                            // not catch.
                            final String[] arr = s2.split("=");
                            StrutsConfig.cfg.formBeanMap.put(arr[0], arr[1]);
                        }
                        else if (status.equals("forword")) {
                            final String[] arr = s2.split("=");
                            StrutsConfig.cfg.forwordMap.put(arr[0], arr[1]);
                        }else if(status.equals("action")){
                        	// An action line needs at least three colon-separated fields, which
                        	// are passed to StrutsAction in order. Extra fields are ignored.
                        	String[] arr=s2.split(":");
                        	StrutsAction action=new StrutsAction(arr[0],arr[1],arr[2]);
                        	StrutsConfig.cfg.actionList.add(action);
                        }
                    }
                }
                catch (FileNotFoundException ee) {
                    ee.printStackTrace();
                }
                catch (IOException ee2) {
                    ee2.printStackTrace();
                }
            }
            br.close();
            fr.close();
        }
        catch (FileNotFoundException ee) {
            ee.printStackTrace();
        }
        catch (IOException ee2) {
            ee2.printStackTrace();
        }
        // The shared instance is returned even when the index file failed to open, in which case
        // it holds only entries from earlier loads.
        return StrutsConfig.cfg;
    }
    
    public void BuildStrutsConfigXmlDoc(String webRoot){
    	try{
   		 Element root =new Element("struts-config");
   	       Document Doc=new Document(root);
   	       DocType docType = new DocType("struts-config","-//Apache Software Foundation//DTD Struts Configuration 1.1//EN","http://jakarta.apache.org/struts/dtds/struts-config_1_1.dtd");
   	       Doc.setDocType(docType);

   	       // The root is read back from the document, which is the same element created above.
   	       root=Doc.getRootElement();

   	       Element root1;
   	       
	          root1=new Element("form-beans");
	          root.addContent(root1);
	          // The maps are HashMaps, so form-bean and forward elements come out in no particular
	          // order.
	          Iterator<String> it=formBeanMap.keySet().iterator();
	          while(it.hasNext()){
	        	  //<form-bean name="TP_Model" type="com.talsabex.tp.struts.ActionForm.Tp_AttachForm" />
	        	  Element n=new Element("form-bean");
	        	  String key=it.next();
	        	  n.setAttribute("name", key);
	        	  n.setAttribute("type", formBeanMap.get(key));

	        	  root1.addContent(n);
	          }

	          root1=new Element("global-forwards");
	          root.addContent(root1);
	          it=forwordMap.keySet().iterator();
	          while(it.hasNext()){
	        	  //<forward contextRelative="true" name="Result_Success" path="/_normal/jsp/resultSuccess.jsp"/>
	        	  Element n=new Element("forward");
	        	  // Every forward is written as context-relative, so each path is resolved from
	        	  // the web application root.
	        	  n.setAttribute("contextRelative", "true");
	        	  String key=it.next();
	        	  n.setAttribute("name", key);
	        	  n.setAttribute("path", forwordMap.get(key));
	        	  root1.addContent(n);
	          }
	          root1=new Element("action-mappings");

	          root.addContent(root1);
	          // Every action gets an empty input, the parameter method and request scope. Only the
	          // name, path and type vary.
	          for(int i=0;i<actionList.size();i++){
        	  Element n=new Element("action");
	        	  /*<action 
	        	  input="" 
	        	  name="Tp_SysClass" 
	        	  parameter="method" 
	        	  path="/Tp_SysClass" 
	        	  scope="request"
	        	  type="com.talsabex.tp.struts.action.Tp_SysClassAction"/>*/
	        	  n.setAttribute("input", "");
	        	  n.setAttribute("name",actionList.get(i).getName());
	        	  n.setAttribute("parameter","method");
	        	  n.setAttribute("path", actionList.get(i).getPath());
	        	  n.setAttribute("scope", "request");
	        	  n.setAttribute("type", actionList.get(i).getClassName());
	        	  
	        	  root1.addContent(n);
	          }
	          root1=new Element("message-resources");
	          root1.setAttribute("parameter", "ApplicationResources");
	          root.addContent(root1);
   	       XMLOutputter XMLOut = new XMLOutputter();
   	       // The output file is overwritten on each call. Any failure is printed and swallowed, so
   	       // callers get no signal.
   	       XMLOut.output(Doc,new FileOutputStream(webRoot+"/tops_struts_config.xml"));
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
}
