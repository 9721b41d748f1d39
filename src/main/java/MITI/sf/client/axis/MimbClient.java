package MITI.sf.client.axis;

import MITI.sf.client.axis.gen.MimbServiceLocator;

/**
 * The service's four ports under one base address: with "http://localhost:8080/axis/services",
 * getLicense() answers the stub at ".../License", and likewise getFileaccess(), getMimb() and
 * getLog().
 */
public class MimbClient extends MimbServiceLocator {

    public MimbClient(final String servicesUrl) {
        setLicenseEndpointAddress(servicesUrl + "/License");
        setFileaccessEndpointAddress(servicesUrl + "/Fileaccess");
        setMimbEndpointAddress(servicesUrl + "/Mimb");
        setLogEndpointAddress(servicesUrl + "/Log");
    }
}
