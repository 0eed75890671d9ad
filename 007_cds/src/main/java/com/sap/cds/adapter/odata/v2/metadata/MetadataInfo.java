package com.sap.cds.adapter.odata.v2.metadata;

/**
 * Holds one service's metadata: its name, the EDMX path it came from, the parsed provider and its
 * etag. All fields are fixed at construction.
 */
public class MetadataInfo {

    private final String serviceName;
    private final String sourceEDMXPath;
    private final ODataV2EdmProvider  cDXEdmProvider;
	private final String etag;
    
    public MetadataInfo(String serviceName, String filename , ODataV2EdmProvider cDXEdmProvider, String etag){
        this.serviceName = serviceName;
        this.sourceEDMXPath = filename;        
        this.cDXEdmProvider = cDXEdmProvider;
		this.etag = etag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSourceEDMXPath() {
        return sourceEDMXPath;
    }

    public ODataV2EdmProvider getEdmxMetadataProvider(){
        return cDXEdmProvider;
    }

	public String getEtag() {
		return etag;
	}
}
