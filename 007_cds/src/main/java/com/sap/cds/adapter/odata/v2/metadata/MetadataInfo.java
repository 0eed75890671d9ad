package com.sap.cds.adapter.odata.v2.metadata;

/**
 * Holds one service's metadata: its name, the EDMX path it came from, the EDMX bytes, the parsed
 * provider and its etag. All fields are fixed at construction.
 */
public class MetadataInfo {

    private final String serviceName;
    private final String sourceEDMXPath;
    private final ODataV2EdmProvider  cDXEdmProvider;
	private final String etag;
	private final byte[] edmxBytes;
    
    public MetadataInfo(String serviceName, String filename , ODataV2EdmProvider cDXEdmProvider, String etag){
        this(serviceName, filename, null, cDXEdmProvider, etag);
    }

    public MetadataInfo(byte[] edmxBytes, ODataV2EdmProvider cDXEdmProvider, String etag) {
        this(null, null, edmxBytes, cDXEdmProvider, etag);
    }

    public MetadataInfo(String serviceName, String filename, byte[] edmxBytes, ODataV2EdmProvider cDXEdmProvider,
            String etag) {
        this.serviceName = serviceName;
        this.sourceEDMXPath = filename;
        this.edmxBytes = edmxBytes;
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

	public byte[] getEdmxBytes() {
		return edmxBytes;
	}
}
