package com.galtador.mde.melody.collab.adm.common.net4j.object;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.IOException;

import org.eclipse.core.runtime.Assert;

/**
 * 
 * <p>
 * This simple object allows to, read, write an element object's representation:</br>
 * ProductGroupID + {@link String Type} + optional description representation</br>
 *
 */
public class ElementObject implements IRemoteAdminObject {

	// ATTRIBUTES
	private String productGroupID;
	private String type;
	private String description;
	
	
	// CONSTRUCTORS
	/**
	 * Hidden constructor
	 */
	@SuppressWarnings("unused")
	private ElementObject() {
		super();
	}

	/**
	 * Main constructor
	 * @param list of Strings corresponding to the following triplet:
	 * 		<ul>
	 * 			<li>'productGroupID': the product group identifier (String), cannot be null and/or empty</li>
	 * 			<li>'type': a type (String), cannot be null and/or empty</li>
	 * 			<li>'description': an the type description</li>
	 * 		</ul>
	 * <i>Note</i>: description is optional and can be null.
	 */
	public ElementObject(String... triplet) {
		super();
		// At least three entries are needed, and only the first three are used; fewer than three
		// raises Assert's AssertionFailedException.
		Assert.isTrue( (triplet != null && (2 < triplet.length)) );
		init(triplet[0], triplet[1], triplet[2]); 
	}

	/**
	 * Main constructor
	 * @param '{@link String productGroupID}': the product group identifier (String), cannot be null and/or empty
	 * @param '{@link String type}' a type, cannot be null and/or empty
	 * @param '{@link String description}', an optional description, can be null
	 */
	public ElementObject(String productGroupID, String type, String description) {
		super();
		init(productGroupID, type, description);
	}
	

	// METHODS
	/**
	 * Return the product group identifier
	 * @return the product group identifier (String)
	 */
	public String getProductGroupID() {
		return productGroupID;
	}

	/**
	 * Return the type
	 * @return the type (String)
	 */
	final public String getType() {
		return type;
	}

	/**
	 * Return the description
	 * @return the description
	 */
	final public String getDescription() {
		return description;
	}

	/**
	 * Return a flag to determine if the description is set or not (null or empty)
	 * @return true if a non empty description is set
	 */
	final public boolean hasDescription() {
		if ((description != null) && (0 != description.length())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Compare 2 element objects 
	 * @param '{@link ElementObject}' the second element to compare
	 * @return a flag equals or not
	 */
	public boolean isEqualTo(ElementObject elementObject) {
		// Only type and description are compared, so elements of different product groups can be
		// equal. A null description matches only null, so an empty description and a null one
		// differ.
		boolean result = (elementObject != null &&
				(type.equals(elementObject.getType())) &&
						((description == null && elementObject.getDescription() == null) || (description != null && description.equals(elementObject.getDescription())))); 
		return result;
	}

	
	/**
	 * Read and return an {@link ElementObject}. 
	 * @param '{@link IRemoteAdminDataInput in}' an {@link IRemoteAdminDataInput}, cannot be null otherwise, an null {@link ElementObject} is returned.
	 * @return an valid {@link ElementObject} if everything is ok, otherwise null.
	 */
	public static ElementObject read(IRemoteAdminDataInput in) {
		ElementObject result = null;
		if (in != null) {
			// This instance has null fields and is only used to call readValue(), which builds a
			// new object.
			result = new ElementObject();
			try {
				result = (ElementObject) result.readValue(in);
			} catch (IOException exception) {
				result = null;
			}
		}
		return result;
	}
	
	
	// INTERFACE METHODS
	/* (non-Javadoc)
	 * @see com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject#readValue(com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput)
	 */
	@Override
	public Object readValue(IRemoteAdminDataInput in) throws IOException {
		ElementObject result = null;
		if (in != null) {
			// The fields are read in the order writeValue() writes them: productGroupID, type,
			// description flag, then the optional description.
			final String productGroupID = in.readString();
			final String type = in.readString();
			boolean hasDescription = in.readBoolean();
			final String description = (hasDescription ? in.readString() : null);
			
			// The object is built through init(), so a null or empty productGroupID or type from
			// the stream raises AssertionFailedException, which read() does not catch.
			result = new ElementObject(productGroupID, type, description);
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject#writeValue(com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput)
	 */
	@Override
	public void writeValue(IRemoteAdminDataOutput out) throws IOException {
		if (out != null) {
			// product group
			out.writeString(productGroupID);
			// type
			out.writeString(type);
			// description
			boolean hasDescription = hasDescription();
			out.writeBoolean(hasDescription);
			if (hasDescription) {
				out.writeString(description);
			}
		}
	}

	
	// HELPERS
	private void init(String productGroupID, String type, String description) {
		// productGroupID and type must be non-null and non-empty; description may be anything,
		// including null.
		Assert.isTrue( ((productGroupID != null) && (0 != productGroupID.length()))
				&& ((type != null) && (0 != type.length())));
		this.productGroupID = productGroupID;
		this.type = type;
		this.description = description;
	}
}
