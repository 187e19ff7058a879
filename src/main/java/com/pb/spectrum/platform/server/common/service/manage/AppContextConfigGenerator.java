/*
 * Renders a Velocity template into Spring configuration text. Subclasses turn a map of beans into
 * WebServiceBeanEntry objects, and generateConfiguration exposes those entries and a name to the
 * template and returns the merged output.
 */
package com.pb.spectrum.platform.server.common.service.manage;

import com.g1.cdq.util.velocity.TemplateException;

import java.io.StringWriter;
import java.util.Collection;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Generates the Spring configuration that declares the endpoints of web service beans, from a Velocity template.
 */
public abstract class AppContextConfigGenerator {
    private final VelocityEngine velocityEngine = new VelocityEngine();

    protected AppContextConfigGenerator() {
        // Templates resolve only through the classpath loader, so endpointTemplate is a classpath
        // resource name such as rest-endpoints.vm.
        velocityEngine.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
        velocityEngine.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
        // init must follow the property settings, because the engine reads its configuration when
        // it initialises.
        velocityEngine.init();
    }

    protected abstract Collection<WebServiceBeanEntry> createBeanEntries(Map<String, Object> beans);

    public String generateConfiguration(String name, Map<String, Object> beans, String endpointTemplate)
            throws TemplateException {
        VelocityContext context = new VelocityContext();
        context.put("name", name);
        context.put("entries", createBeanEntries(beans));
        StringWriter writer = new StringWriter();
        try {
            // A missing template or a merge error raises a VelocityException, which is rethrown as
            // the checked TemplateException naming the template.
            velocityEngine.getTemplate(endpointTemplate).merge(context, writer);
        } catch (VelocityException e) {
            throw new TemplateException("Cannot merge template [" + endpointTemplate + "]", e);
        }
        return writer.toString();
    }

}
