package com.pb.spectrum.platform.server.common.service.manage;

/**
 * A bean to be published as a web service, with its bean name.
 */
public class WebServiceBeanEntry {
    private final String beanName;
    protected final Object bean;

    public WebServiceBeanEntry(String beanName, Object bean) {
        this.beanName = beanName;
        this.bean = bean;
    }

    public String getName() {
        return beanName;
    }

    public String getBeanName() {
        return beanName;
    }

    /**
     * The bean name after a slash, so bean "echoService" gives "/echoService".
     */
    public String getAddress() {
        return "/" + getName();
    }

}
