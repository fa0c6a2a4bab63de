/*
 * Describes where generated map images are saved, bound from the attributes of a save_images_at
 * element. Every attribute is optional. Four getters substitute a default when their field is
 * null, but url has no default and may return null. Defaults are computed on each read and never
 * stored, so marshalling an object that was never set writes none of these attributes.
 */
package oracle.lbs.config.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "save_images_at")
public class SaveImagesAt {

    @XmlAttribute(name = "file_prefix")
    protected String filePrefix;
    @XmlAttribute
    protected BigInteger life;
    @XmlAttribute
    protected String path;
    @XmlAttribute(name = "recycle_interval")
    protected BigInteger recycleInterval;
    @XmlAttribute
    protected String url;

    public String getFilePrefix() {
        if (filePrefix == null) {
            return "omsmap";
        } else {
            return filePrefix;
        }
    }

    public void setFilePrefix(String value) {
        this.filePrefix = value;
    }

    /**
     * A missing life yields a new BigInteger of 0 on every call, so two calls do not return the
     * same instance.
     */
    public BigInteger getLife() {
        if (life == null) {
            return new BigInteger("0");
        } else {
            return life;
        }
    }

    public void setLife(BigInteger value) {
        this.life = value;
    }

    /**
     * The default is the relative string ../../images, returned as written with no resolution
     * against any base directory.
     */
    public String getPath() {
        if (path == null) {
            return "../../images";
        } else {
            return path;
        }
    }

    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Uses the same fallback as life, a fresh zero BigInteger whenever the attribute is absent.
     */
    public BigInteger getRecycleInterval() {
        if (recycleInterval == null) {
            return new BigInteger("0");
        } else {
            return recycleInterval;
        }
    }

    public void setRecycleInterval(BigInteger value) {
        this.recycleInterval = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
