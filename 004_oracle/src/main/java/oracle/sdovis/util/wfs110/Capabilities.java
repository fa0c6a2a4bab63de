package oracle.sdovis.util.wfs110;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements the ability to inspect <b>GetCapabilities document</b>
 * for WFS version 1.1.0. 
 * A Capabilities document provides metadata about 
 * the abilities of a specific WFS server instance. 
 * The following is the typical usage of this class:<br>
 * 1. Given the URL of a specific Web Feature Server, issue a GetCapabilities request:
 * http://wfs.example/wfs?
 *            service=WFS&
 *            version=1.1.0&
 *            request=GetCapabilities&
 *            12345 (or other argument)<br>
 * 2. Retrieve the Capabilities document (a large string in xml format)
 * and use it as an input to the parseCapabilities() function.<br>
 * Check the <b>sample code</b> below:<br>
 * <pre>
 * URL queryURL = new URL("http://wfs.example/wfs?service=WFS&
 *                                            version=1.1.0&
 *                                            request=GetCapabilities&
 *                                            12345");
 * URLConnection urlConnect = queryURL.openConnection();
 * InputStream in = urlConnect.getInputStream();
 * int capabilitiesLength = urlConnect.getContentLength();
 *
 * InputStreamReader reader = new InputStreamReader(in);
 * BufferedReader buffer = new BufferedReader(reader);
 *
 * char[] charBuffer = new char[capabilitiesLength];
 * int bytesRead;
 * int run = 0;
 * while ((run < capabilitiesLength) 
 *                || bytesRead < 0)  {
 *    bytesRead = buffer.read(charBuffer, run,
 *                                 capabilitiesLength - run);
 *    run += bytesRead;
 * }
 * String capabilitiesXMLString = new String(charBuffer);
 * Capabilities capabilities = new Capabilities();
 * capabilities.parseCapabilities(capabilitiesXMLString);
 * String versionNumber = capabilities.getVersion();
 * String getURL = capabilities.getGETURLforGetCapabilities();
 * String postURL = capabilities.getPOSTURLforGetCapabilities();
 * String getFeaturesURL = capabilities.getGETURLforGetFeature();
 * String postFeaturesURL = capabilities.getPOSTURLforGetFeature();
 * .. etc
 * </pre> <br><br>
 * Check the information on the WFS version 1.1.0 specifications for additional
 * details on each piece of information contained within the capabilities object.
 */


public class Capabilities
{

   /**
    * The list of xmlns namespace keys defined in this capabilities document
    */
   private Hashtable<String, String> xmlns = new Hashtable<String, String>();

   /**
    * Schema location defined in this document
    */
   private String schemaLocation = null;

    /**
     * Version number of this capabilities document
     */
   private String version = "1.1.0";

    /**
     * Service metadata document version.
     */
   private int updateSequence = 0;

   /**
    * ServiceIdentification
    * Metadata about WFS server instance.
    * Contains information that facilitates searching/retrieval of a server instance.
    */
   private ServiceIdentification identification = new ServiceIdentification();

   /**
    * Metadata of ServiceProvider. <br>
    * Contains information about the
    * provider of the service offered by this capabilities document.
    */
   private ServiceProvider provider = new ServiceProvider();

   /**
    * Contains information on all the methods (HTTP-GET/POST web access methods)
    * available for each operation specified by WFS 1.1.0, as well as any
    * additionally user defined operations that this WFS offers.
    */
   private OperationsMetadata operations = new OperationsMetadata();
   
   /**
    * The list of all feature type offered by this web feature server.
    */
   private FeatureTypeList features = new FeatureTypeList();

   /**
    * A container for a list of objects that implement
    * the GML interface.
    */
   private ServesGMLObjectList gmlObjects = new ServesGMLObjectList();

   /**
    * A container for a list of supported GML object types
    */
   private SupportsGMLObjectTypeList supportGMLObjects = new SupportsGMLObjectTypeList();

   /**
    * Defines the filter capabilities for the WFS web server represented
    * by this object
    */
   private FilterCapabilities filterCapabilities = new FilterCapabilities();
   
   
   /**
    * Reset this capabilities object to its
    * initial form.
    */
   public void reset()  {
      
      // Clears the namespace map and every child container so that a second parse does not mix its
      // sections with the previous document's.
      xmlns.clear();
      schemaLocation = null;
      identification.reset();
      provider.reset();
      operations.reset();
      features.reset();
      gmlObjects.reset();
      supportGMLObjects.reset();
      filterCapabilities.reset();
      
   } // end of reset()

   
   /**
    * Get the version number of this capabilities document.<br>
    * The version number should be the same as
    * the WFS protocol version specified by the GetCapabilities request that yielded this
    * WFS Capabilities document.
    * For WFS version 1.1.0, the version is 1.1.0.
    * @return The version number of this capabilities document.
    */
   public String getVersion()  {
      
      return this.version;
      
   }

   /**
    * Get an array of all namespace keys that map to namespace definitions
    * for this capabilities document.<br>
    * The namespace keys include "xmlns" (if defined), "xmlns:wfs", "xmlns:ogc", 
    * "xmlns:xlink", and "xmlns:xsi", etc.<br>
    * Since the returned namespace keys contain the strings "xmlns", the method
    * String getXmlNameSpace(String key) can be used to retrieve the namespace
    * information for each key in the return key array.
    * @return The namespace keys for this capabilities document.
    * @see #getXmlNameSpace(String)
    */
   public String[] getXmlNameSpaceKeys()  {
      
      // Returns null rather than an empty array when no namespace was recorded, so callers must
      // check for null before iterating.
      if (xmlns.size() == 0)
         return null;

      ArrayList<String> xmlKeys = new ArrayList<String>();
      // Hashtable enumerates keys in no defined order, so the returned array has no fixed order,
      // and "xmlns" need not come first.
      for (Enumeration e = xmlns.keys(); e.hasMoreElements(); )  {
         xmlKeys.add((String)e.nextElement());
      }
      if (xmlKeys.size() == 0)
         return null;
      else
      return xmlKeys.toArray(new String[xmlKeys.size()]);

   } // end of getXmlNameSpaceKeys()

   /**
    * Get the namespace string value for a specified key.
    * @param key One of the key from the String[] returned by
    * getXmlNameSpaceKeys(). The key is case sensitive.
    * @return The namespace definition for this key.
    * @see #getXmlNameSpaceKeys()
    */
   public String getXmlNameSpace(String key)  {
      
      // Hashtable rejects null keys with a NullPointerException, so a null key is answered with
      // null here instead.
      if (key == null)
         return null;
      else
         return xmlns.get(key);
      
   } // end of getXmlNameSpace

   /**
    * Get the schema location used in this capabilities
    * document.<br>
    * @return The schema location used in this capabilities
    * document. Return null if none is used.
    */
   public String getSchemaLocation()  {
      
      return this.schemaLocation;
      
   } // end of getSchemaLocation()

   /**
    * The service metadata document version.
    * @return The service metadata document version. If this capabilities
    * object has not been parsed, the return value will be 0.
    */
   public int getUpdateSequence()  {
      
      return this.updateSequence;
      
   } // end of getUpdateSequence()

   /**
    * Get the GET Web method access URL for <b>GetCapabilities</b> operation.
    * Note: ALL of the possible WFS 1.1.0 operations also include the
    * POST method access URL.
    * @return The GET Web method access URL for GetCapabilities operation.
    * Return null if no such operation is found.
    * @see #getPOSTURLforGetCapabilities()
    */
   public String getGETURLforGetCapabilities()  {
      
      // Only an Operation whose name attribute is exactly this name is found. The DCP and Http
      // objects are dereferenced without checks, because parseOperationsMetadata uses the same
      // chain on every new Operation.
      Operation op = operations.getOperation("GetCapabilities");
      if (op == null)
         return null;
      return op.getDCP().getHttp().getGetURL();
      
   } // end of getGETURLforGetcapabilities()

 
   /**
    * Get the POST Web method access URL for <b>GetCapabilities</b> operation.
    * Note: ALL of the possible WFS 1.1.0 operations also include the
    * POST method access URL.
    * @return The POST Web method access URL for the GetCapabilities operation.
    * Return null if no such operation is found.
    * @see #getGETURLforGetCapabilities()
    */
   public String getPOSTURLforGetCapabilities()  {
      
      Operation op = operations.getOperation("GetCapabilities");
      if (op == null)
         return null;
      return op.getDCP().getHttp().getPostURL();
      
   } // end of getPOSTURLforGetcapabilities()

   /**
    * Get the GET Web method access URL for the <b>DescribeFeatureType</b> operation
    * Note: ALL of the operations required by WFS 1.1.0 are also mandatory to
    * include the POST Web access method, in addition to the GET method type.
    * @return The GET Web method access URL for the DescribeFeatureType operation.
    * Return null if no such operation is found.
    * @see #getPOSTURLforDescribeFeatureType()
    */
   public String getGETURLforDescribeFeatureType()  {
      
      Operation op = operations.getOperation("DescribeFeatureType");
      if (op == null)
         return null;
      return op.getDCP().getHttp().getGetURL();
      
   } // end of getGETURLforDescribeFeatureType()

   /**
    * Get the POST Web method access URL for the <b>DescribeFeatureType</b> operation
    * Note: ALL of the operations required by WFS 1.1.0 are also mandatory to
    * include the POST Web access method, in addition to the GET method type.
    * @return The POST Web method access URL for the DescribeFeatureType operation.
    * Return null if no such operation is found.
    * @see #getGETURLforDescribeFeatureType()
    */
   public String getPOSTURLforDescribeFeatureType()  {
      
      Operation op = operations.getOperation("DescribeFeatureType");
      if (op == null)
         return null;
      return op.getDCP().getHttp().getPostURL();
      
   } // end of getPOSTURLforDescribeFeatureType()

   /**
    * Get the GET Web method access URL for the <b>GetFeature</b> operation
    * Note: ALL of the operations required by WFS 1.1.0 are also mandatory to
    * include the POST Web access method, in addition to the GET method type.
    * @return The GET Web method access URL for the GetFeature operation.
    * Return null if no such operation is found.
    * @see #getPOSTURLforGetFeature()
    */
   public String getGETURLforGetFeature()  {
      
      Operation op = operations.getOperation("GetFeature");
      if (op == null)
         return null;
      return op.getDCP().getHttp().getGetURL();
      
   } // end of getGETURLforGetFeature()
   
   /**
    * Get the POST Web method access URL for the <b>GetFeature</b> operation
    * Note: ALL of the operations required by WFS 1.1.0 are also mandatory to
    * include the POST Web access method, in addition to the GET method type.
    * @return The POST Web method access URL for the GetFeature operation.
    * Return null if no such operation is found.
    * @see #getGETURLforGetFeature()
    */
   public String getPOSTURLforGetFeature()  {
      
      Operation op = operations.getOperation("GetFeature");
      if (op == null)
         return null;
      return op.getDCP().getHttp().getPostURL();
      
   } // end of getPOSTURLforGetFeature()
   
   /**
    * Get all the features offered by this WFS service
    * @return The array of features (FeatureType interface).
    * Return null if no features are available.
    */
   public FeatureType[] getFeatures()  {
      
      return this.features.getFeatureTypes();
      
   } // end of getFeatures()
   
   /**
    * Use this function to parse the capabilities document and
    * initialize this object.<br><br>
    * The general procedure for the use of the Java classes
    * provided by this package is as follows:<br><br>
    * <pre>
    *  1. Form the URL for a <b>GetCapabilities</b> request 
    *           to a valid WFS web server instance, including
    *           all the required parameters. This means even if
    *           the only property that you need is the DOCTYPE of the
    *           capabilities document, you still need to specify VERSION
    *           parameter for receiving the document.
    *  2. Issue the GetCapabilities URL request. The request will
    *           return the capabilities document as a very large string
    *           I/O stream in XML format.
    *  3. Obtain the I/O input stream from the URLConnection object retrieved from
    *           issuing the GetCapabilities request from 1.
    *  4. Read the capabilities document as a string from the input stream.
    *  5. Call parseCapabilities() method of this class to parse the
    *           capabilities document.
    *  6. Query each property required by using the getter
    *           functions provided by this class. 
    * </pre>
    * @param capabilitiesDoc The GetCapabilities document as XML string.
    */
   public void parseCapabilities(
                   String capabilitiesDoc)
                   throws Exception  {
      
      // Must run before parsing; otherwise feature types, operations and namespace keys from an
      // earlier call would stay in the lists beside the new ones.
      reset();
      
      XMLDOMParser parser = new XMLDOMParser();
      parser.parse(capabilitiesDoc);
      Document doc = parser.getDocument();
      
      // The first child may be a comment, doctype or processing instruction rather than the
      // element. A prefixed root such as "wfs:WFS_Capabilities" also fails this full-name
      // comparison, so both cases fall through to the search below.
      Node root = doc.getFirstChild();
      if (root == null)  {
         throw new Exception("Invalid capabilities string. Root node not found.");
      } 
      else if (!root.getNodeName().equalsIgnoreCase("WFS_Capabilities"))  {
         // Change the root entity
         NodeList nl = doc.getElementsByTagName("WFS_Capabilities");
         // The wildcard namespace search matches on local name. It therefore finds a prefixed root
         // only when the document was parsed namespace-aware. In either list the first match in
         // document order wins.
         NodeList nlNS = doc.getElementsByTagNameNS("*", "WFS_Capabilities");
         if (nl != null && nl.getLength() > 0)
            root = nl.item(0);
         else if (nlNS != null && nlNS.getLength() > 0)
            root = nlNS.item(0);
         else
            throw new Exception("WFS_Capabilities node not found.");
      }
      // Root attributes are read before any section, so a wrong version attribute aborts the parse
      // before any section is filled.
      parseRootNode(parser, root);
      
      // Only these four sections are read. All other children, including whitespace text nodes
      // named "#text", match none of the names and are skipped. normalize drops the prefix, so
      // "ows:ServiceIdentification" and "ServiceIdentification" are both accepted, in any letter
      // case.
      NodeList capNodes = root.getChildNodes();
      if (capNodes != null)  {
         for (int j = 0; j < capNodes.getLength(); j++)  {
            Node node = capNodes.item(j);
            if (normalize(node.getNodeName()).equalsIgnoreCase("ServiceIdentification"))
               parseServiceIdentification(node);
            else if (normalize(node.getNodeName()).equalsIgnoreCase("ServiceProvider"))
               parseServiceProvider(parser, node);
            else if (normalize(node.getNodeName()).equalsIgnoreCase("OperationsMetadata"))
               parseOperationsMetadata(parser, node);
            else if (normalize(node.getNodeName()).equalsIgnoreCase("FeatureTypeList"))
               parseFeatureTypeList(parser, node);
         } // end of for
      }
      
   } // end of parseCapabilities()

   /**
    * Parse the root node of the Capabilities doc 
    * (value of version number, namespace declaration...)
    * @throws Exception 
    */
   private void parseRootNode(
                   XMLDOMParser parser,
                   Node root)
                   throws Exception  {
      
      // A missing or blank version keeps the default "1.1.0". Any other value throws after
      // trimming and a case-insensitive compare, e.g. "1.0.0".
      String value = parser.getAttribute(root, "version");
      if (value != null && value.trim().length() > 0)  {
         if (! value.trim().equalsIgnoreCase("1.1.0"))
            throw new Exception("Invalid capabilities version: " + value.trim());
         else
            this.version = value.trim();
      }
      // A non-numeric value or one outside int range makes parseInt throw NumberFormatException,
      // and the catch passes it on unchanged. So "7" gives 7, while "abc" aborts the whole parse.
      value = parser.getAttribute(root, "updateSequence");
      if (value != null && value.trim().length() > 0)  {
         try {
           int seq = Integer.parseInt(value.trim());
           this.updateSequence = seq;
         } catch (Exception e)  {
            throw e;
         }
      }
      // Only these five fixed declarations are read from the root. Other prefixes declared there
      // are not recorded. Prefixes used by feature type names are added later by
      // parseFeatureTypeList.
      value = parser.getAttribute(root, "xmlns");
      if (value != null && value.trim().length() > 0)
         this.xmlns.put("xmlns", value.trim());
      value = parser.getAttribute(root, "xmlns:wfs");
      if (value != null && value.trim().length() > 0)
         this.xmlns.put("xmlns:wfs", value.trim());
      value = parser.getAttribute(root, "xmlns:ogc");
      if (value != null && value.trim().length() > 0)
         this.xmlns.put("xmlns:ogc", value.trim());
      value = parser.getAttribute(root, "xmlns:xlink");
      if (value != null && value.trim().length() > 0)
         this.xmlns.put("xmlns:xlink", value.trim());
      value = parser.getAttribute(root, "xmlns:xsi");
      if (value != null && value.trim().length() > 0)
         this.xmlns.put("xmlns:xsi", value.trim());
      value = parser.getAttribute(root, "xsi:schemaLocation");
      if (value != null && value.trim().length() > 0)
         this.schemaLocation = value.trim();
      
   } // end of parseRootNode()

   /**
    * Parse the ServiceIdentification node
    * @throws Exception
    */
   private void parseServiceIdentification(Node node)
                         throws Exception  {
      
      // valueString is the value of the first child node only. For <Title>Roads</Title> that is
      // "Roads". If the first child is an element, DOM gives it a null value, so valueString can
      // be null. It stays "" only when the element has no children at all.
      NodeList serviceNodes = node.getChildNodes();
      if (serviceNodes == null)
         return;
      for (int j = 0; j < serviceNodes.getLength(); j++)  {
         Node child = serviceNodes.item(j); 
         Node value = child.getFirstChild();
         String valueString = "";
         if (value != null)
            valueString = value.getNodeValue();
         if (normalize(child.getNodeName()).equalsIgnoreCase("Title"))
            // Set title
            identification.setTitle(valueString);
         else if (normalize(child.getNodeName()).equalsIgnoreCase("Abstract"))  
            // Set abstract
            identification.setAbstract(valueString);
         else if (normalize(child.getNodeName()).equalsIgnoreCase("Keywords"))  {
            // Get keywords list
            NodeList keywordsNode = child.getChildNodes();
            // Only Keyword children whose first child has a non-null value are passed on. Other
            // child nodes are skipped, including whitespace text between the Keyword elements.
            if (keywordsNode != null)  {
               Node keyNode, keyValue;
               String key;
               for (int k = 0; k < keywordsNode.getLength(); k++)  {
                  keyNode = keywordsNode.item(k);
                  keyValue = keyNode.getFirstChild();
                  if (normalize(keyNode.getNodeName()).equalsIgnoreCase("Keyword")
                          && keyValue != null)  {
                     key = keyValue.getNodeValue();
                     if (key != null)
                        identification.addKeyword(key);
                  } // end of if
               }
            } // end of if
         }
         else if (normalize(child.getNodeName()).equalsIgnoreCase("Fees"))  {
            // Fees type
            identification.setFees(valueString);
         }
         else if (normalize(child.getNodeName()).equalsIgnoreCase("AccessConstraints"))  {
            // Access constraints
            identification.setAccessConstraints(valueString);
         }
      } // end of for
   } // end of parseServiceIdentification()

   /**
    * Parse the Service Provider node
    * @throws Exception
    */
   private void parseServiceProvider(
                   XMLDOMParser parser,
                   Node node)
                   throws Exception  {
      
      NodeList serviceNodes = node.getChildNodes();
      if (serviceNodes == null)  {
         return;
      }
      for (int j = 0; j < serviceNodes.getLength(); j++)  {
         Node child = serviceNodes.item(j); 
         Node value = child.getFirstChild();
         String valueString = "";
         if (value != null)
            valueString = value.getNodeValue();
         // Same first-child rule as in parseServiceIdentification: ProviderName receives "" when
         // empty and null when its first child is an element.
         if (normalize(child.getNodeName()).equalsIgnoreCase("ProviderName"))
            provider.setName(valueString);
         else if (normalize(child.getNodeName()).equalsIgnoreCase("ProviderSite"))  {
            // get ServiceProvider href link attribute "xlink:href"
            String v = parser.getAttribute(child, "xlink:href");
            // ProviderSite carries no text; only its xlink attributes are read, and blank values
            // leave the provider fields untouched.
            if (v != null && v.trim().length() > 0)
               provider.setSiteHref(v.trim());
            // get ServiceProvider href link type "simple"
            v = parser.getAttribute(child, "xlink:type");
            if (v != null && v.trim().length() > 0)
               provider.setSiteType(v.trim());
         }
         else if (normalize(child.getNodeName()).equalsIgnoreCase("ServiceContact"))  {
            NodeList contactsNode = child.getChildNodes();
            if (contactsNode != null)  {
               Node contactNode, contactValue;
               for (int k = 0; k < contactsNode.getLength(); k++)  {
                  contactNode = contactsNode.item(k);
                  contactValue = contactNode.getFirstChild();
                  if (normalize(contactNode.getNodeName()).equalsIgnoreCase("IndividualName"))  {
                     if (contactValue != null)
                        provider.getServiceContact().setIndividualName(
                                                             contactValue.getNodeValue());
                  } else if (normalize(contactNode.getNodeName()).equalsIgnoreCase("PositionName"))  {
                     if (contactValue != null)
                        provider.getServiceContact().setPosition(
                                                             contactValue.getNodeValue());
                  } else if (normalize(contactNode.getNodeName()).equalsIgnoreCase("ContactInfo"))  {
                     // Loop through contactInfo phone number and address
                     // TODO: implement Address here
                     NodeList contactChilds = contactNode.getChildNodes();
                     if (contactChilds != null)  {
                        for (int m = 0; m < contactChilds.getLength(); m++)  {
                           Node chNode = contactChilds.item(m);
                           if (normalize(chNode.getNodeName()).equalsIgnoreCase("Phone"))  {
                              // Voice and Facsimile are looked up with the prefix of the Phone
                              // element. For "ows:Phone" the lookup is "ows:Voice", so both
                              // children must use the same prefix as their parent.
                              String ns =  nameSpacePrefix(chNode.getNodeName());
                              Node voice = parser.getSubElement(chNode, ns + "Voice");
                              if (voice != null && voice.getFirstChild() != null)  {
                                 provider.getServiceContact().getContactInfo().getPhone().setVoice(
                                                             voice.getFirstChild().getNodeValue());
                              }
                              Node facsimile = parser.getSubElement(chNode, ns + "Facsimile");
                              if (facsimile != null && facsimile.getFirstChild() != null)  {
                                 provider.getServiceContact().getContactInfo().getPhone().setFacSimile(
                                                             facsimile.getFirstChild().getNodeValue());
                              }
                           }  // end of each phone
                           else if (normalize(chNode.getNodeName()).equalsIgnoreCase("Address"))  {
                              // TODO: do nothing here now.
                           }    // end of each address
                        } // end of for each child node of contact info
                     } // end of if contact info child nodes non-null
                  } // end of if contact info node
                  else if (normalize(contactNode.getNodeName()).equalsIgnoreCase("Role"))  {
                     // Role, like IndividualName and PositionName, is set only when the element
                     // has a first child.
                     if (contactValue != null)
                        provider.getServiceContact().setRole(contactValue.getNodeValue());
                  }
               } // end of for each child node of service contact
            } // end of if contacts non-null
         } // end of if Service Contacts
         else if (normalize(child.getNodeName()).equalsIgnoreCase("Fees"))  {
            // Fees type
            identification.setFees(valueString);
         }
         else if (normalize(child.getNodeName()).equalsIgnoreCase("AccessConstraints"))  {
            // Access constraints
            identification.setAccessConstraints(valueString);
         }
      } // end of for each child of ServiceProvider node
      
   } // end of parseServiceProvider()

   /**
    * Parse the Operations Metadata node
    * @throws Exception
    */
   private void parseOperationsMetadata(
                   XMLDOMParser parser, 
                   Node node)
                   throws Exception  {
      
      NodeList operationNodes = node.getChildNodes();
      if (operationNodes == null)
         return;
      for (int i = 0; i < operationNodes.getLength(); i++)  {
         Node opNode = operationNodes.item(i);
         if (normalize(opNode.getNodeName()).equalsIgnoreCase("Operation"))  {
            // The name attribute is stored as returned, possibly null. The URL getters match on
            // this name, so an Operation without one cannot be reached through them.
            String name = parser.getAttribute(opNode, "name");
            Operation op = new Operation();
            op.setName(name);
            // The prefix of the Operation element is reused for DCP, HTTP, Get and Post. For
            // "ows:Operation" the lookups are "ows:DCP", "ows:HTTP" and so on, so all of them must
            // share that prefix.
            String ns = nameSpacePrefix(opNode.getNodeName());
            Node dcp = parser.getSubElement(opNode, ns + "DCP");
            if (dcp != null)  {
               Node httpNode = parser.getSubElement(dcp, ns + "HTTP");
               if (httpNode != null)  {
                  // get
                  Node getNode = parser.getSubElement(httpNode, ns + "Get");
                  if (getNode != null)  {
                     // get xlink address and type
                     String href = parser.getAttribute(getNode, "xlink:href");
                     String type = parser.getAttribute(getNode, "xlink:type");
                     // href and type are stored even when the attributes are absent. The URL
                     // getters then return whatever getAttribute gave back.
                     op.getDCP().getHttp().setGetURL(href);
                     op.getDCP().getHttp().setGetURLtype(type);
                  }
                  // post
                  Node postNode = parser.getSubElement(httpNode, ns + "Post");
                  if (postNode != null)  {
                     // get xlink address and type
                     String href = parser.getAttribute(postNode, "xlink:href");
                     String type = parser.getAttribute(postNode, "xlink:type");
                     op.getDCP().getHttp().setPostURL(href);
                     op.getDCP().getHttp().setPostURLtype(type);
                  }
                     
               }
            }
            // The Operation is added even when DCP, HTTP, Get or Post were missing. The GET and
            // POST URL getters then see the Http object's unset values instead of null from a
            // missing operation.
            operations.addOperation(op);
         } // end of if reading ith operation
      } // end of for each child node of operations metadata
      
   } // end of parseOperationsMetadata()

   /**
    * Parse the FeatureTypeList node
    * @throws Exception
    */
   private void parseFeatureTypeList(
                   XMLDOMParser parser, 
                   Node node)
                   throws Exception  {
      
      NodeList featureNodes = node.getChildNodes();
      if (featureNodes == null)
         return;
      for (int i = 0; i < featureNodes.getLength(); i++)  {
         // for each FeatureType item
         Node ftNode = featureNodes.item(i);
         if (normalize(ftNode.getNodeName()).equalsIgnoreCase("FeatureType"))  {
            // create a new FeatureType
            FeatureType ft = new FeatureType();
            // Name, Title, DefaultSRS and OutputFormats are tried first with the FeatureType
            // element's prefix and then without one. So "wfs:FeatureType" with an unprefixed
            // "Name" child is still read.
            String ns = nameSpacePrefix(ftNode.getNodeName());
            Node nameNode = parser.getSubElement(ftNode, ns + "Name");
            if (nameNode == null)
               nameNode = parser.getSubElement(ftNode, "Name");
            // A FeatureType with no Name text keeps a null name, and addFeatureType below then
            // drops it without notice.
            if (nameNode != null && nameNode.getFirstChild() != null)  {
               String name = nameNode.getFirstChild().getNodeValue();
               // separate namespace alias name: given 1st part & 2nd part Name String
               int index = name.indexOf(":");
               if (index > -1)  {
                  ft.setNamespaceAliasName(name.substring(0, index));
                  ft.setName(name.substring(index + 1, name.length()));
                  // get the namespace object from xmlns:xx  
                  String nspUrl = parser.getAttribute(nameNode, "xmlns:" + name.substring(0, index));
                  // The prefix declaration is looked up on the Name element and then on the
                  // FeatureType element only. A declaration on the root or on FeatureTypeList is
                  // not found here, and the URL stays null.
                  if (nspUrl == null)  {
                     nspUrl = parser.getAttribute(ftNode, "xmlns:" + ft.getNamespaceAliasName());
                  }
                  if (nspUrl != null && nspUrl.trim().length() > 0)
                      ft.setNamespaceURL(nspUrl.trim());
               }
               else
                  ft.setName(name);
            }
            // Title
            Node titleNode = parser.getSubElement(ftNode, ns + "Title");
            if (titleNode == null)
               titleNode = parser.getSubElement(ftNode, "Title");
            if (titleNode != null && titleNode.getFirstChild() != null)
               ft.setTitle(titleNode.getFirstChild().getNodeValue());
            // DefaultSRS
            Node defaultSRSNode = parser.getSubElement(ftNode, ns + "DefaultSRS");
            if (defaultSRSNode == null)
               defaultSRSNode = parser.getSubElement(ftNode, "DefaultSRS");
            if (defaultSRSNode != null && defaultSRSNode.getFirstChild() != null)
               ft.setDefaultSRS(defaultSRSNode.getFirstChild().getNodeValue());
            // OutputFormats
            Node outFormatsNode = parser.getSubElement(ftNode, ns + "OutputFormats");
            if (outFormatsNode == null)
               outFormatsNode = parser.getSubElement(ftNode, "OutputFormats");
            if (outFormatsNode != null)  {
               // Format children are looked up only with the prefix, with no unprefixed fallback.
               // Entries with no first child are skipped.
               ArrayList outFtNodes = parser.getSubElements(outFormatsNode, ns + "Format");
               if (outFtNodes != null && outFtNodes.size() > 0)  {
                  for (int j = 0; j < outFtNodes.size(); j++)  {
                     if (((Node)outFtNodes.get(j)).getFirstChild() != null)
                        ft.getOutputFormats().addFormat(((Node)outFtNodes.get(j)).getFirstChild().getNodeValue());
                  } // end of for each found output formats
               } // end of if found output format nodes
            } // end of if found output formats
            // WGS 84 bounding box
            Node wgs84Node = parser.getSubElement(ftNode, "ows:WGS84BoundingBox");
            if (wgs84Node != null)  {
               Node lowerCornerNode = parser.getSubElement(wgs84Node, "ows:LowerCorner");
               Node upperCornerNode = parser.getSubElement(wgs84Node, "ows:UpperCorner");
               if (lowerCornerNode != null 
                          && lowerCornerNode.getFirstChild() != null
                          && upperCornerNode != null 
                          && upperCornerNode.getFirstChild() != null)  {
                      // Lower corner 
                      String lc = lowerCornerNode.getFirstChild().getNodeValue();
                      double x1 = Double.NaN;
                      double y1 = Double.NaN;
                      // Each corner splits at its first space: "-180 -90" gives (-180.0, -90.0).
                      // parseDouble tolerates surrounding blanks, so "-180  -90" also parses. A
                      // leading space, a missing space or a bad number leaves NaN for every value
                      // not yet parsed; if y1 fails, x1 keeps its parsed value.
                      int index = lc.indexOf(" ");
                      if (index > -1)  {
                         try {
                         x1 = Double.parseDouble(lc.substring(0, index));
                         y1 = Double.parseDouble(lc.substring(index + 1));
                        } catch (Exception e)  {
                           // TODO: Log info here.  
                        }
                      }
                      // Upper corner
                      String uc = upperCornerNode.getFirstChild().getNodeValue();
                      double x2 = Double.NaN;
                      double y2 = Double.NaN;
                      index = uc.indexOf(" ");
                      if (index > -1)  {
                         try {
                         x2 = Double.parseDouble(uc.substring(0, index));
                         y2 = Double.parseDouble(uc.substring(index + 1));
                        } catch (Exception e)  {
                           // TODO: Log info here
                        }
                      }
                      // Set wgs model bounding box of the feature type
                      ft.getWGS84BoundingBox().setLowerCorner(new Point2D.Double(x1, y1));
                      // Both corners are stored once both nodes have text, even if some values are
                      // NaN, so readers of the box must check for NaN.
                      ft.getWGS84BoundingBox().setUpperCorner(new Point2D.Double(x2, y2));
                  }  // end of if not null
            } // end of if WGS84BoundingBox
            // Add current feature type to feature type list
            features.addFeatureType(ft);
         } // end of if reading ith FeatureType
      } // end of for each child node of feature type list
      // Update the root xmlns keys
      FeatureType ftype[] = features.getFeatureTypes();
      // getFeatureTypes returns null for an empty list, hence the early return.
      if (ftype == null)
         return;
      // Each alias adds its declaration as "xmlns:" + alias, e.g. "xmlns:topp". It replaces any
      // earlier entry with the same key, including one read from the root. The loop covers every
      // feature type collected so far, not only those in this FeatureTypeList.
      for (int i = 0; i < ftype.length; i++)  {
         FeatureType wft = ftype[i];
         if (wft.getNamespaceAliasName() != null && wft.getNamespaceURL() != null)  {
            this.xmlns.put("xmlns:" + wft.getNamespaceAliasName(), 
                             wft.getNamespaceURL());
         }
      } // end of for updating the xmlns key values in the root node
      
   } // end of parseFeatureTypeList()

   private void parseServesGMLObjectList(Node node)
                    throws Exception  {
      
   } // end of parseServesGMLObjectList()

   private void parseSupportsGMLObjectTypeList(Node node)
                    throws Exception  {
      
   } // end of parseSupportsGMLObjectTypeList()

   private void parseFilterCapabilities(Node node)
                    throws Exception  {
      
   } // end of parseFilterCapabilities()
   
   /*
    * Normalize an XML name  node to contain no namespace prefix
    */
   private String normalize(String nodeName)  {
      
      // Strips everything up to and including the first colon: "wfs:Title" gives "Title". A name
      // without a colon is returned unchanged.
      if (nodeName == null)
         return null;
      if (nodeName.indexOf(":") >= 0)
         return nodeName.substring(nodeName.indexOf(":") + 1);
      else
         return nodeName;
       
   } // end of normalize(String nodeName)
   
   /*
    * Get the namespace prefix string needed by DOM Node builder methods
    * @param nodeName The node name whose namespace is in question
    * @return The namespace prefix including the colon. Return "" if
    * nodeName is null or if there is no prefix (i.e. the element is in no namespace).
    */
   private String nameSpacePrefix(String nodeName)  {
      
      // Keeps everything up to and including the first colon: "ows:Operation" gives "ows:", and
      // "Operation" gives "". Callers put the result in front of child names, so "" means
      // unprefixed lookups.
      if (nodeName == null)
         return "";
      if (nodeName.indexOf(":") >= 0)
         return nodeName.substring(0, nodeName.indexOf(":") + 1);
      else
         return "";
      
   } // end of nameSpacePrefix(String nodeName)
   
   
} // end of class Capabilities
