/*
 * Builds a child Spring context for endpoints. Spring first injects the parent context; once every
 * singleton exists, the filter picks beans from it, the generator turns them into XML
 * configuration, and that XML is loaded and refreshed as a child context.
 */
package com.pb.spectrum.platform.server.common.service.manage;

import com.pb.spectrum.platform.server.common.service.EndpointFilter;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;

/**
 * Loads the generated configuration of its context's filtered beans as a child context, which publishes them.
 */
public class EndpointPublisher implements ApplicationContextAware, SmartInitializingSingleton {
    private final String name;
    private final EndpointFilter endpointFilter;
    private final AppContextConfigGenerator configGenerator;
    private final String endpointTemplate;
    private ApplicationContext applicationContext;

    public EndpointPublisher(String name, EndpointFilter endpointFilter, AppContextConfigGenerator configGenerator,
            String endpointTemplate) {
        this.name = name;
        this.endpointFilter = endpointFilter;
        this.configGenerator = configGenerator;
        this.endpointTemplate = endpointTemplate;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Runs only after all singletons of the parent are created, so the filter sees every bean; any
     * failure becomes an IllegalStateException, which propagates out of the parent's refresh.
     */
    @Override
    public void afterSingletonsInstantiated() {
        try {
            String configuration = configGenerator.generateConfiguration(
                    name, endpointFilter.filter(applicationContext), endpointTemplate);
            GenericXmlApplicationContext endpointContext = new GenericXmlApplicationContext();
            // The parent link lets the generated definitions refer to beans of the parent context.
            endpointContext.setParent(applicationContext);
            endpointContext.load(new ByteArrayResource(configuration.getBytes(StandardCharsets.UTF_8)));
            // load only reads the definitions; refresh is what instantiates them.
            endpointContext.refresh();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot publish the endpoints of [" + name + "]", e);
        }
    }

}
