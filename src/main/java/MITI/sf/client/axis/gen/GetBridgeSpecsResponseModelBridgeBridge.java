/*
 * Serializable bean for one Bridge entry of a GetBridgeSpecsResponse, holding ten values:
 * identifier, direction, display name, six flags and a partnership level. A static TypeDesc, built
 * once in the static initializer, maps each field to an XML attribute, and getSerializer and
 * getDeserializer bind Axis bean serializers to that descriptor. equals and hashCode compare all
 * ten fields and guard against re-entry through the instance fields __equalsCalc and
 * __hashCodeCalc, with both methods synchronized on the instance.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponseModelBridgeBridge implements java.io.Serializable {
    /**
     * String values may be null; equals treats two nulls as equal, and hashCode skips a null
     * field.
     */
    private String id;

    /**
     * Serialized with the schema type DirectionType from the service namespace, not an XML Schema
     * built-in type.
     */
    private DirectionType direction;

    private String displayName;

    /**
     * The six flags are primitive, so they are never null and default to false. Their accessors
     * are named isIs plus the capitalised field name, and the TypeDesc refers to the property by
     * the field name.
     */
    private boolean isEnabled;

    private boolean isWindowsOnly;

    private boolean isAlias;

    private boolean isToolRequired;

    private boolean isRepositoryMultiModel;

    private boolean isRepositoryBrowsable;

    private String partnershipLevel;

    /**
     * Holds the object currently being compared while equals runs, so a re-entrant call on the
     * same instance can stop early instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;

    /**
     * True only while hashCode is running on this instance, so a re-entrant call returns 0 instead
     * of recursing.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Shared by all instances and by every serializer or deserializer that getSerializer or
     * getDeserializer creates.
     */
    private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(
            GetBridgeSpecsResponseModelBridgeBridge.class, true);

    static {
        // The local name gives an anonymous type by its nesting path: Bridge within ModelBridge
        // within GetBridgeSpecsResponse.
        typeDesc.setXmlType(new javax.xml.namespace.QName(
                "http://metaintegration.com/MIMB/Integration/5",
                ">>>GetBridgeSpecsResponse>ModelBridge>Bridge"));
        // Each field is registered as an AttributeDesc, so it travels as an XML attribute with no
        // namespace rather than as a child element. The same variable is reused for each new
        // descriptor.
        org.apache.axis.description.AttributeDesc attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("id");
        attrField.setXmlName(new javax.xml.namespace.QName("", "id"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("direction");
        attrField.setXmlName(new javax.xml.namespace.QName("", "direction"));
        // Only this field uses a type from the service namespace; the rest use XML Schema string
        // or boolean.
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://metaintegration.com/MIMB/Integration/5",
                "DirectionType"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("displayName");
        attrField.setXmlName(new javax.xml.namespace.QName("", "displayName"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("isEnabled");
        attrField.setXmlName(new javax.xml.namespace.QName("", "isEnabled"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("isWindowsOnly");
        attrField.setXmlName(new javax.xml.namespace.QName("", "isWindowsOnly"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("isAlias");
        attrField.setXmlName(new javax.xml.namespace.QName("", "isAlias"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("isToolRequired");
        attrField.setXmlName(new javax.xml.namespace.QName("", "isToolRequired"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("isRepositoryMultiModel");
        // The XML name matches the Java field name, as for every attribute here.
        attrField.setXmlName(new javax.xml.namespace.QName("",
                "isRepositoryMultiModel"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("isRepositoryBrowsable");
        attrField.setXmlName(new javax.xml.namespace.QName("",
                "isRepositoryBrowsable"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("partnershipLevel");
        attrField.setXmlName(new javax.xml.namespace.QName("", "partnershipLevel"));
        attrField.setXmlType(new javax.xml.namespace.QName(
                "http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
    }

    /**
     * The no-argument constructor leaves strings and direction null and all flags false, for a
     * deserializer that creates the object first and then fills its fields through the setters.
     */
    public GetBridgeSpecsResponseModelBridgeBridge() {
    }

    /**
     * Arguments are taken in declaration order and stored without checks; null strings and
     * direction are allowed.
     */
    public GetBridgeSpecsResponseModelBridgeBridge(String id,
                                                   DirectionType direction,
                                                   String displayName,
            boolean isEnabled, boolean isWindowsOnly, boolean isAlias,
            boolean isToolRequired, boolean isRepositoryMultiModel,
            boolean isRepositoryBrowsable, String partnershipLevel) {
        this.id = id;
        this.direction = direction;
        this.displayName = displayName;
        this.isEnabled = isEnabled;
        this.isWindowsOnly = isWindowsOnly;
        this.isAlias = isAlias;
        this.isToolRequired = isToolRequired;
        this.isRepositoryMultiModel = isRepositoryMultiModel;
        this.isRepositoryBrowsable = isRepositoryBrowsable;
        this.partnershipLevel = partnershipLevel;
    }

    /**
     * Gets the id value for this Bridge.
     * 
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id value for this Bridge.
     * 
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the direction value for this Bridge.
     * 
     * @return direction
     */
    public DirectionType getDirection() {
        return direction;
    }

    /**
     * Sets the direction value for this Bridge.
     * 
     * @param direction
     */
    public void setDirection(DirectionType direction) {
        this.direction = direction;
    }

    /**
     * Gets the displayName value for this Bridge.
     * 
     * @return displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the displayName value for this Bridge.
     * 
     * @param displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the isEnabled value for this Bridge.
     * 
     * @return isEnabled
     */
    public boolean isIsEnabled() {
        return isEnabled;
    }

    /**
     * Sets the isEnabled value for this Bridge.
     * 
     * @param isEnabled
     */
    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Gets the isWindowsOnly value for this Bridge.
     * 
     * @return isWindowsOnly
     */
    public boolean isIsWindowsOnly() {
        return isWindowsOnly;
    }

    /**
     * Sets the isWindowsOnly value for this Bridge.
     * 
     * @param isWindowsOnly
     */
    public void setIsWindowsOnly(boolean isWindowsOnly) {
        this.isWindowsOnly = isWindowsOnly;
    }

    /**
     * Gets the isAlias value for this Bridge.
     * 
     * @return isAlias
     */
    public boolean isIsAlias() {
        return isAlias;
    }

    /**
     * Sets the isAlias value for this Bridge.
     * 
     * @param isAlias
     */
    public void setIsAlias(boolean isAlias) {
        this.isAlias = isAlias;
    }

    /**
     * Gets the isToolRequired value for this Bridge.
     * 
     * @return isToolRequired
     */
    public boolean isIsToolRequired() {
        return isToolRequired;
    }

    /**
     * Sets the isToolRequired value for this Bridge.
     * 
     * @param isToolRequired
     */
    public void setIsToolRequired(boolean isToolRequired) {
        this.isToolRequired = isToolRequired;
    }

    /**
     * Gets the isRepositoryMultiModel value for this Bridge.
     * 
     * @return isRepositoryMultiModel
     */
    public boolean isIsRepositoryMultiModel() {
        return isRepositoryMultiModel;
    }

    /**
     * Sets the isRepositoryMultiModel value for this Bridge.
     * 
     * @param isRepositoryMultiModel
     */
    public void setIsRepositoryMultiModel(boolean isRepositoryMultiModel) {
        this.isRepositoryMultiModel = isRepositoryMultiModel;
    }

    /**
     * Gets the isRepositoryBrowsable value for this Bridge.
     * 
     * @return isRepositoryBrowsable
     */
    public boolean isIsRepositoryBrowsable() {
        return isRepositoryBrowsable;
    }

    /**
     * Sets the isRepositoryBrowsable value for this Bridge.
     * 
     * @param isRepositoryBrowsable
     */
    public void setIsRepositoryBrowsable(boolean isRepositoryBrowsable) {
        this.isRepositoryBrowsable = isRepositoryBrowsable;
    }

    /**
     * Gets the partnershipLevel value for this Bridge.
     * 
     * @return partnershipLevel
     */
    public String getPartnershipLevel() {
        return partnershipLevel;
    }

    /**
     * Sets the partnershipLevel value for this Bridge.
     * 
     * @param partnershipLevel
     */
    public void setPartnershipLevel(String partnershipLevel) {
        this.partnershipLevel = partnershipLevel;
    }

    /**
     * Compares all ten fields while holding this instance's lock. If a comparison re-enters equals
     * on this instance, the nested call only checks identity against the object already in
     * progress.
     */
    public synchronized boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof GetBridgeSpecsResponseModelBridgeBridge)) return false;
        GetBridgeSpecsResponseModelBridgeBridge other = (GetBridgeSpecsResponseModelBridgeBridge) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A non-null value means a comparison is already running; the result is then identity with
        // the object being compared.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // Marks the comparison as in progress before any field is compared.
        __equalsCalc = obj;
        boolean _equals;
        // Each string and direction pair matches when both are null or when equals holds. For
        // example, id null against "x" gives false, and null against null gives true.
        _equals = true
                && ((this.id == null && other.getId() == null) || (this.id != null && this.id.equals(other.getId())))
                && ((this.direction == null && other.getDirection() == null) || (this.direction != null && this.direction.equals(other.getDirection())))
                && ((this.displayName == null && other.getDisplayName() == null) || (this.displayName != null && this.displayName.equals(other.getDisplayName())))
                && this.isEnabled == other.isIsEnabled()
                && this.isWindowsOnly == other.isIsWindowsOnly()
                && this.isAlias == other.isIsAlias()
                && this.isToolRequired == other.isIsToolRequired()
                && this.isRepositoryMultiModel == other.isIsRepositoryMultiModel()
                && this.isRepositoryBrowsable == other.isIsRepositoryBrowsable()
                && ((this.partnershipLevel == null && other.getPartnershipLevel() == null) || (this.partnershipLevel != null && this.partnershipLevel.equals(other.getPartnershipLevel())));
        // Cleared afterwards so that later calls compare fields again instead of using the
        // identity shortcut.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Adds the hash of each non-null object field and of each flag to a starting value of 1. A
     * re-entrant call on this instance returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // For example, with all strings and direction null and all six flags false, the result is
        // 1 + 6 × 1237 = 7423.
        int _hashCode = 1;
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getDirection() != null) {
            _hashCode += getDirection().hashCode();
        }
        if (getDisplayName() != null) {
            _hashCode += getDisplayName().hashCode();
        }
        // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237. Because the terms are added, two
        // beans that differ only by which flag is true get the same hash.
        _hashCode += (isIsEnabled() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isIsWindowsOnly() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isIsAlias() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isIsToolRequired() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isIsRepositoryMultiModel() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isIsRepositoryBrowsable() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        if (getPartnershipLevel() != null) {
            _hashCode += getPartnershipLevel().hashCode();
        }
        // The flag is reset before returning so that the next call computes the hash again.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType,
           Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        // Creates a new serializer on each call, bound to the given Java type, the XML type and
        // the shared descriptor; mechType is not used.
        return new org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        // Creates a new deserializer on each call, with the same bindings as the serializer above;
        // mechType is not used.
        return new org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
