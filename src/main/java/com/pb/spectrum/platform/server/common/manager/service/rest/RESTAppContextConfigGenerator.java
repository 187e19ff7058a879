/*
 * Produces the app-context configuration for REST manager services by wrapping each named bean in
 * a REST entry and handing the inherited generator a name with its whitespace removed.
 */
package com.pb.spectrum.platform.server.common.manager.service.rest;

import com.g1.cdq.util.velocity.TemplateException;
import com.pb.spectrum.platform.server.common.service.manage.AppContextConfigGenerator;
import com.pb.spectrum.platform.server.common.service.manage.WebServiceBeanEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RESTAppContextConfigGenerator extends AppContextConfigGenerator {
	@Override
	protected Collection<WebServiceBeanEntry> createBeanEntries(Map<String, Object> beans) {
		List<WebServiceBeanEntry> wsBeans = new ArrayList<WebServiceBeanEntry>();
		for (String key : beans.keySet()) {
			Object bean = beans.get(key);
			wsBeans.add(new RESTWebServiceBeanEntry(key, bean));
		}
		return wsBeans;
	}

    @Override
    public String generateConfiguration(String name, Map<String,Object> beans, String endpointTemplate) throws TemplateException {
        // Removes every whitespace run, tabs and newlines included, so "Order Manager" reaches the
        // parent as "OrderManager"; a null name fails here with a NullPointerException.
        return super.generateConfiguration(name.replaceAll("\\s+", ""), beans, endpointTemplate);
    }
}
