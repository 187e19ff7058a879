/*
 * Checked exception an EndpointFilter may throw while selecting endpoint beans.
 */
package com.pb.spectrum.platform.server.common.service;

public class WebServiceException extends Exception {
}
