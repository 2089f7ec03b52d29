package com.obvizo.v2.openpublic.routes;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * Contains the list of Open Public templates overridden:
 * the default modules are not loaded, instead we display fragment that contains a web view.
 * 
 */
public class OpenPublicConfigs {

	/**
	 * Starts empty, so no template is listed as overridden.
	 */
	public static final Set<SettingsConstants.TemplateType>SET_OF_TEMPLATES_OVERRIDEN = new HashSet<SettingsConstants.TemplateType>()
	{{

	}};
	
	/**
	 * True when the section's template is in the set above.
	 */
	public static boolean isSectionOverridden(String sectionId) {		
		SettingsConstants.TemplateType sectionTemplate = Settings.getGbsettingsSectionsTemplate(sectionId);		
		return SET_OF_TEMPLATES_OVERRIDEN.contains(sectionTemplate);
	}
}
