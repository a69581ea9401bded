/*
 * Holds one data source setting as seven string fields and converts it to and from XML attributes
 * on a single element. Callers set and read values through the accessor pairs. serializeAttributes
 * writes the fields out as attributes, while the inner Unmarshaller walks a numbered state machine
 * that picks the same attributes up in a fixed order and stores them straight into the enclosing
 * object's fields. dbEncoding is the only attribute whose absence the state machine steps past on
 * its own; for the others it defers to the base handler. createRawValidator supplies a validator
 * built from a grammar that is loaded lazily and shared by all instances.
 */
package com.seldatix.disaManager.common.setting.datasource.impl;

import com.seldatix.disaManager.common.setting.datasource.DataSourceSettingType;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.UnmarshallableObject;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.UnmarshallingContext;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.Util;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.ValidatableObject;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.XMLSerializable;
import com.seldatix.disaManager.common.setting.datasource.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Data holder plus marshalling hooks. The fields are protected and are written directly by the
 * inner Unmarshaller, not through the setters.
 */
public class DataSourceSettingTypeImpl implements DataSourceSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each field stays null until a setter or the unmarshaller assigns it. Only _DbEncoding has a
     * getter that hides null.
     */
    protected String _Password;
    /**
     * Null here means the dbEncoding attribute is left out when serializing, while getDbEncoding
     * reports it as an empty string.
     */
    protected String _DbEncoding;
    protected String _Url;
    protected String _Userid;
    protected String _Driver;
    protected String _Id;
    protected String _Desc;
    /**
     * Public reference to the JAXBVersion class in this package, which carries the runtime version
     * string.
     */
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar shared by every instance. It is loaded on the first createRawValidator call and
     * reused afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but from a static method.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DataSourceSettingType.class;
    }

    /**
     * Returns null while unset; unlike getDbEncoding there is no default.
     */
    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        _Password = value;
    }

    /**
     * Never returns null: an unset encoding comes back as the empty string, so this getter cannot
     * tell unset from explicitly empty.
     */
    public String getDbEncoding() {
        if (_DbEncoding == null) {
            return "";
        } else {
            return _DbEncoding;
        }
    }

    public void setDbEncoding(String value) {
        // Passing null makes serializeAttributes drop dbEncoding entirely, while passing an empty
        // string keeps it as an attribute with an empty value.
        _DbEncoding = value;
    }

    public String getUrl() {
        return _Url;
    }

    public void setUrl(String value) {
        _Url = value;
    }

    public String getUserid() {
        return _Userid;
    }

    public void setUserid(String value) {
        _Userid = value;
    }

    public String getDriver() {
        return _Driver;
    }

    public void setDriver(String value) {
        _Driver = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public String getDesc() {
        return _Desc;
    }

    public void setDesc(String value) {
        _Desc = value;
    }

    /**
     * Each call builds a fresh Unmarshaller bound to this instance, so the values it parses land
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataSourceSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because every value travels as an attribute, so the element carries no child
     * content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the attributes in the fixed order dbEncoding, desc, driver, id, password, url,
     * userid, the same order the Unmarshaller walks its states. If text throws, the exception goes
     * to Util.handlePrintConversionException, and endAttribute still closes the attribute
     * afterwards.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // dbEncoding is the only attribute behind a null check. With _DbEncoding null, no
        // dbEncoding attribute is started at all.
        if (_DbEncoding!= null) {
            context.startAttribute("", "dbEncoding");
            try {
                context.text(_DbEncoding, "DbEncoding");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // From here on each attribute is started and closed unconditionally, whatever its field
        // holds.
        context.startAttribute("", "desc");
        try {
            context.text(_Desc, "Desc");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "driver");
        try {
            context.text(_Driver, "Driver");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text(_Id, "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "password");
        try {
            context.text(_Password, "Password");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "url");
        try {
            context.text(_Url, "Url");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "userid");
        try {
            context.text(_Userid, "Userid");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Nothing to declare, since every attribute here is written with the empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports DataSourceSettingType as the interface this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return DataSourceSettingType.class;
    }

    /**
     * The grammar is deserialized only while schemaFragment is still null and is then cached. Each
     * call still returns a new REDocumentDeclaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads the attributes in schema order.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * All setup is delegated to the base handler, which also owns the state field used below.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Runs the normal constructor first and then overwrites the state, so a caller can resume
         * the machine part-way; for example, starting at 12 makes password the next attribute
         * read.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * The enclosing DataSourceSettingTypeImpl is the object being filled; the eatText helpers
         * assign to its fields.
         */
        public Object owner() {
            return DataSourceSettingTypeImpl.this;
        }

        /**
         * States come in triples per attribute. 0 dbEncoding, 3 desc, 6 driver, 9 id, 12 password,
         * 15 url and 18 userid mean that attribute is expected next; the following number means
         * its attribute event was entered, and the one after means its text was read. 21 means all
         * are done. On element start the loop pulls pending attributes from the context in that
         * order, so with all seven present one call runs 0, 3, 6, 9, 12, 15, 18 and then 21.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // continue re-enters the switch with the new state, which chains several attributes in
            // one event; break leaves the loop.
            do {
                switch (this.state) {
                    case  21 :
                        // All attributes have been consumed, so this event belongs to the parent
                        // handler and is forwarded there.
                        this.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // dbEncoding is optional: whether or not the context holds it, the machine
                    // moves on to desc.
                    case  0 :
                        attIdx = this.context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText4(v);
                            this.state = 3;
                            continue;
                        }
                        this.state = 3;
                        continue;
                    case  15 :
                        attIdx = this.context.getAttribute("", "url");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText3(v);
                            this.state = 18;
                            continue;
                        }
                        // A missing required attribute stops the chain here with the state
                        // unchanged, and the event then falls to the base class handler.
                        break;
                    case  9 :
                        attIdx = this.context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText7(v);
                            this.state = 12;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = this.context.getAttribute("", "driver");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText6(v);
                            this.state = 9;
                            continue;
                        }
                        break;
                    case  18 :
                        attIdx = this.context.getAttribute("", "userid");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText2(v);
                            // userid is the last attribute. Reaching 21 makes the next pass of the
                            // loop hand the event to the parent.
                            this.state = 21;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = this.context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText1(v);
                            this.state = 15;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = this.context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText5(v);
                            this.state = 6;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            // Reached whenever the chain stopped short of state 21; for example, it stops at 15
            // when url is absent.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores password. Each eatText helper writes one field of the owner with no conversion
         * and sends any exception to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Password = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The helper numbers do not follow attribute order: eatText2 stores userid, the last
         * attribute read.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Userid = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores url, reached from state 15 or from url text in state 16.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Url = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores dbEncoding, the only optional value.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _DbEncoding = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores desc, the first required attribute.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _Desc = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores driver.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _Driver = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores id.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement for the end of the element. Any still-pending attributes are
         * drained from the context in the same order, and only state 21 passes the event to the
         * parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (this.state) {
                    case  3 :
                        attIdx = this.context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText5(v);
                            this.state = 6;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = this.context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText7(v);
                            this.state = 12;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = this.context.getAttribute("", "driver");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText6(v);
                            this.state = 9;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = this.context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText1(v);
                            this.state = 15;
                            continue;
                        }
                        break;
                    // Completed state: the end tag is forwarded to the parent handler rather than
                    // the base class.
                    case  21 :
                        this.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = this.context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText4(v);
                            this.state = 3;
                            continue;
                        }
                        this.state = 3;
                        continue;
                    case  15 :
                        attIdx = this.context.getAttribute("", "url");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText3(v);
                            this.state = 18;
                            continue;
                        }
                        break;
                    case  18 :
                        attIdx = this.context.getAttribute("", "userid");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText2(v);
                            this.state = 21;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as separate events. In an expecting state, a matching
         * name moves to the inside state (for example 9 to 10 for id) and waits for its text. The
         * == checks compare references, so they match only when the names passed in are the same
         * String instances as these literals.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (this.state) {
                    case  21 :
                        this.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  9 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            this.state = 10;
                            return ;
                        }
                        break;
                    case  18 :
                        if (("userid" == ___local)&&("" == ___uri)) {
                            this.state = 19;
                            return ;
                        }
                        break;
                    // At the start, any name other than dbEncoding means dbEncoding was skipped,
                    // so the same name is tested again as desc in state 3.
                    case  0 :
                        if (("dbEncoding" == ___local)&&("" == ___uri)) {
                            this.state = 1;
                            return ;
                        }
                        this.state = 3;
                        continue;
                    case  12 :
                        if (("password" == ___local)&&("" == ___uri)) {
                            this.state = 13;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("desc" == ___local)&&("" == ___uri)) {
                            this.state = 4;
                            return ;
                        }
                        break;
                    case  15 :
                        if (("url" == ___local)&&("" == ___uri)) {
                            this.state = 16;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("driver" == ___local)&&("" == ___uri)) {
                            this.state = 7;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            // A name that does not fit the current state is handed to the base handler.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Two kinds of state meet here. The after-text states 2, 5, 8, 11, 14, 17 and 20 close
         * their attribute and advance to the next expecting state, while the expecting states
         * drain the context as in enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (this.state) {
                    case  0 :
                        attIdx = this.context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText4(v);
                            this.state = 3;
                            continue;
                        }
                        this.state = 3;
                        continue;
                    case  12 :
                        attIdx = this.context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText1(v);
                            this.state = 15;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = this.context.getAttribute("", "url");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText3(v);
                            this.state = 18;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = this.context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText7(v);
                            this.state = 12;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = this.context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText5(v);
                            this.state = 6;
                            continue;
                        }
                        break;
                    // The id text has been read, so closing the id attribute moves on to password.
                    case  11 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            this.state = 12;
                            return ;
                        }
                        break;
                    case  21 :
                        this.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // The desc text has been read, so closing desc moves on to driver.
                    case  5 :
                        if (("desc" == ___local)&&("" == ___uri)) {
                            this.state = 6;
                            return ;
                        }
                        break;
                    case  14 :
                        if (("password" == ___local)&&("" == ___uri)) {
                            this.state = 15;
                            return ;
                        }
                        break;
                    case  17 :
                        if (("url" == ___local)&&("" == ___uri)) {
                            this.state = 18;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = this.context.getAttribute("", "driver");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText6(v);
                            this.state = 9;
                            continue;
                        }
                        break;
                    // Closing userid after its text completes the machine at 21.
                    case  20 :
                        if (("userid" == ___local)&&("" == ___uri)) {
                            this.state = 21;
                            return ;
                        }
                        break;
                    case  2 :
                        if (("dbEncoding" == ___local)&&("" == ___uri)) {
                            this.state = 3;
                            return ;
                        }
                        break;
                    case  18 :
                        attIdx = this.context.getAttribute("", "userid");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            this.eatText2(v);
                            this.state = 21;
                            continue;
                        }
                        break;
                    case  8 :
                        if (("driver" == ___local)&&("" == ___uri)) {
                            this.state = 9;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            // Reached when the closing name does not match the attribute being read, or a required
            // attribute is missing.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in an inside state (1, 4, 7, 10, 13, 16 or 19) becomes that attribute's value and
         * moves to its after-text state; for example, state 10 stores id and goes to 11. In
         * expecting states the context's attributes are drained first. No case matches the
         * after-text states, so text arriving there is ignored.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    switch (this.state) {
                        case  3 :
                            attIdx = this.context.getAttribute("", "desc");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText5(v);
                                this.state = 6;
                                continue;
                            }
                            // Unlike the element and attribute handlers, a missing attribute here
                            // makes the text be dropped silently instead of reaching the base
                            // class.
                            return ;
                        case  0 :
                            attIdx = this.context.getAttribute("", "dbEncoding");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText4(v);
                                this.state = 3;
                                continue;
                            }
                            this.state = 3;
                            continue;
                        // Inside password: the text is its value, and state 14 then waits for the
                        // attribute to close.
                        case  13 :
                            this.eatText1(value);
                            this.state = 14;
                            return ;
                        case  21 :
                            this.revertToParentFromText(value);
                            return ;
                        case  15 :
                            attIdx = this.context.getAttribute("", "url");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText3(v);
                                this.state = 18;
                                continue;
                            }
                            return ;
                        case  10 :
                            this.eatText7(value);
                            this.state = 11;
                            return ;
                        // Inside dbEncoding: the text is its value, and state 2 then waits for the
                        // attribute to close.
                        case  1 :
                            this.eatText4(value);
                            this.state = 2;
                            return ;
                        case  6 :
                            attIdx = this.context.getAttribute("", "driver");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText6(v);
                                this.state = 9;
                                continue;
                            }
                            return ;
                        case  19 :
                            this.eatText2(value);
                            this.state = 20;
                            return ;
                        case  7 :
                            this.eatText6(value);
                            this.state = 8;
                            return ;
                        case  16 :
                            this.eatText3(value);
                            this.state = 17;
                            return ;
                        case  9 :
                            attIdx = this.context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText7(v);
                                this.state = 12;
                                continue;
                            }
                            return ;
                        case  18 :
                            attIdx = this.context.getAttribute("", "userid");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText2(v);
                                this.state = 21;
                                continue;
                            }
                            return ;
                        case  4 :
                            this.eatText5(value);
                            this.state = 5;
                            return ;
                        case  12 :
                            attIdx = this.context.getAttribute("", "password");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                this.eatText1(v);
                                this.state = 15;
                                continue;
                            }
                            return ;
                    }
                    break;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while handling text is reported together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
