/*
 * Builds a temporary web root with a module list and one module cfg under _normal/cfg. It then
 * loads the root with StrutsConfig.loadCfg and checks the XML that BuildStrutsConfigXmlDoc writes
 * into it.
 */
package com.talsabex.j2eebase.web.cfg;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StrutsConfigTest
{
	@Test
	public void loadsModulesAndWritesStrutsConfig() throws Exception
	{
		File root = Files.createTempDirectory("web").toFile();
		new File(root, "_normal/cfg").mkdirs();
		// The list holds one existing file, a blank line and a name with no file. Only one action
		// is loaded, so the blank line and the missing file add nothing.
		Files.write(new File(root, "modules.txt").toPath(), "user.cfg\n\nmissing.cfg\n".getBytes("UTF-8"));
		// Sections begin with #formbean, #forword and #action. The # 注释 line adds nothing, and
		// action lines read as form:path:class.
		Files.write(new File(root, "_normal/cfg/user.cfg").toPath(), ("#formbean\nuserForm=com.example.UserForm\n"
				+ "#forword\nResult_Success=/_normal/jsp/resultSuccess.jsp\n"
				+ "# 注释\n#action\nuserForm:/user:com.example.UserAction\n").getBytes("UTF-8"));

		StrutsConfig cfg = StrutsConfig.loadCfg(root.getPath(), "modules.txt");
		assertEquals(1, cfg.actionList.size());
		cfg.BuildStrutsConfigXmlDoc(root.getPath());

		String xml = new String(Files.readAllBytes(new File(root, "tops_struts_config.xml").toPath()), "UTF-8");
		assertTrue(xml.contains("<form-bean name=\"userForm\" type=\"com.example.UserForm\" />"));
		assertTrue(xml.contains("<forward contextRelative=\"true\" name=\"Result_Success\" path=\"/_normal/jsp/resultSuccess.jsp\" />"));
		// The action is expected to carry parameter method and request scope, even though the cfg
		// line does not set them.
		assertTrue(xml.contains("name=\"userForm\" parameter=\"method\" path=\"/user\" scope=\"request\" type=\"com.example.UserAction\""));
		assertTrue(xml.contains("<message-resources parameter=\"ApplicationResources\" />"));
	}
}
