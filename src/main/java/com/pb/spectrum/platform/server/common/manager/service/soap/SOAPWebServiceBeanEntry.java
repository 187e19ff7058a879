/*
 * Describes a SOAP service bean by its @WebService serviceName, which serves as its name and, with
 * a leading slash, its address.
 */
package com.pb.spectrum.platform.server.common.manager.service.soap;

import com.pb.spectrum.platform.server.common.service.manage.WebServiceBeanEntry;

import javax.jws.WebService;

public class SOAPWebServiceBeanEntry extends WebServiceBeanEntry {
	private WebService wsAnno;
	SOAPWebServiceBeanEntry(String beanName, Object bean) {
		super(beanName, bean);
		this.wsAnno = bean.getClass().getAnnotation(WebService.class);
		if (wsAnno == null) {
			throw new IllegalArgumentException("Provided bean has no WebService annotation. " + bean);
		} else if (wsAnno.serviceName().isEmpty()) {
			throw new IllegalArgumentException("Webservice bean [" + beanName + "] does not provide the serviceName " +
					"attribute in it's @javax.jws.WebService declaration");
		}
	}

	@Override
	public String getName() {
		return wsAnno.serviceName();
	}

	public String getServiceName() {
		return wsAnno.serviceName();
	}

	@Override
	public String getAddress() {
		// A serviceName of OrderService gives the address /OrderService.
		return "/" + getServiceName();
	}

	public String getWsClassname() {
		// Reports the runtime class of the bean, not a declared type.
		return bean.getClass().getName();
	}

}
