/*
 * Builds the app-context configuration for SOAP manager services, wrapping each named bean in a
 * SOAP entry.
 */
package com.pb.spectrum.platform.server.common.manager.service.soap;

import com.pb.spectrum.platform.server.common.service.manage.AppContextConfigGenerator;
import com.pb.spectrum.platform.server.common.service.manage.WebServiceBeanEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SOAPAppContextConfigGenerator extends AppContextConfigGenerator {
	@Override
	protected Collection<WebServiceBeanEntry> createBeanEntries(Map<String, Object> beans) {
		List<WebServiceBeanEntry> wsBeans = new ArrayList<WebServiceBeanEntry>();
		for (String key : beans.keySet()) {
			Object bean = beans.get(key);
			// The entry constructor rejects a bean without a @WebService serviceName, so one such
			// bean aborts the whole list with an IllegalArgumentException.
			wsBeans.add(new SOAPWebServiceBeanEntry(key, bean));
		}
		return wsBeans;
	}
}
