/*
 * Turns three XML resources into the control descriptions the app builds screens and messages
 * from. parseTheme fills ControlKeys from class, item and i elements. parseTransBusiness fills
 * CtrlRegistry with a request and response layout per business id, and parseRes fills CtrlFactory
 * with screen classes, their items, inputs, option entries and actions. Each parser walks the
 * pull-parser events once: it builds an object at a start tag, keeps it in a local variable, and
 * attaches it to its parent or registry at the end tag, so children must close inside their
 * parent. The load methods open a resource through the Context given to the singleton, parse it
 * and close the parser, and parse errors are printed with the partial result returned.
 */
package cn.galvizo.trade.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.galvizo.trade.access.AccessAccount;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.packet.CtrlRegistry;
import cn.galvizo.trade.ctrls.ui.CtrlFactory;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

import com.zygj.stock.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The static parse methods accept any XmlPullParser, so they can be driven from other sources. The
 * instance methods need the Context passed to getInstance, because they read compiled XML through
 * its Resources.
 */
public final class XmlConfigLoader {

    /**
     * Created on the first getInstance call and then kept in this static field; nothing in this
     * class clears it.
     */
    private static XmlConfigLoader instance = null;
    /**
     * Supplies the Resources that getXmlVersion and the three load methods open XML from; set only
     * by the constructor.
     */
    private Context context = null;

    /**
     * Returns the layout theme id registered for the current screen size,
     * or a default chosen from the screen height and width.
     */
    public static int getScreenLayoutId() {
        // An explicit entry in CTrade's screenLayoutIds map wins over the built-in table below;
        // the map is keyed by height, underscore, width.
        Integer screenLayoutId;
        // The key for an 800 by 480 screen is "800_480". The value is cast to Integer, so map
        // entries must hold Integer values or this cast throws.
        screenLayoutId = (Integer) CTrade.instance.screenLayoutIds.get(new StringBuilder(String.valueOf(CTrade.screenHeight)).append("_").append(CTrade.screenWidth).toString());

        // A missing key, or a key mapped to null, falls through to the fixed table based on the
        // current height and width.
        if (screenLayoutId == null) {
            // Screens 480 or fewer pixels high get 9001 whatever their width; only taller screens
            // reach the width-specific checks.
            if (CTrade.screenHeight > 480) {
                // Checks run in order and the first match wins, and each one needs an exact width.
                // An 800x480 screen gets 9000, while an 854x480 screen fails this test and matches
                // the next one.
                if (CTrade.screenHeight <= 800 && CTrade.screenWidth == 480) {
                    screenLayoutId = 9000;
                } else if (CTrade.screenHeight <= 854 && CTrade.screenWidth == 480) {
                    screenLayoutId = 9005;
                } else if (CTrade.screenHeight <= 888 && CTrade.screenWidth == 480) {
                    screenLayoutId = 9005;
                } else if (CTrade.screenHeight <= 960 && CTrade.screenWidth == 540) {
                    screenLayoutId = 9006;
                } else if (CTrade.screenHeight <= 1280 && CTrade.screenWidth == 720) {
                    screenLayoutId = 9004;
                } else if (CTrade.screenHeight <= 1280 && CTrade.screenWidth == 800) {
                    screenLayoutId = 9003;
                } else if (CTrade.screenHeight > 1280) {
                    screenLayoutId = 9007;
                } else {
                    // Heights 481 to 1280 with a width not listed above land here. For example,
                    // 1024x480 is over 888 for width 480 and fits no other width, so it gets 9001.
                    screenLayoutId = 9001;
                }
            } else {
                screenLayoutId = 9001;
            }
        }
        // Auto-unboxed. Every path above assigns a value, so null cannot reach this point.
        return screenLayoutId;
    }

    // Reads an integer attribute, or returns the default when it is absent
    private static int getIntAttribute(XmlPullParser xmlpullparser, String s, int i) {
        // The null namespace matches the attribute by its plain name. Only an absent attribute
        // yields the default; a present one, even an empty string, is handed to FieldCodes.toInt.
        String s1 = xmlpullparser.getAttributeValue(null, s);
        // Callers pass their own defaults, mostly -1 but sometimes 0 or 1, and several callers
        // subtract 1 from the result afterwards.
        return s1 == null ? i : FieldCodes.toInt(s1);
    }

    /**
     * Reads class elements into AccessBase objects, item elements into AccessItem children of the
     * class, and i elements into AccessItem children of the item. Each object is attached when its
     * end tag arrives, and each closed class is added to the ControlKeys returned. Non-whitespace
     * text inside an item or i replaces the id name taken from its id_name attribute.
     */
    public static ControlKeys parseTheme(XmlPullParser xmlpullparser) {
        ControlKeys controlkeys;
        // The object returned by ControlKeys.getInstance() is filled in place and returned even
        // when parsing stops early on an error.
        controlkeys = ControlKeys.getInstance();
        try {
            // The walk starts from whatever event the parser is on now, and the loop runs until
            // event 1, END_DOCUMENT.
            int eventType = xmlpullparser.getEventType();
            // These three hold the latest class, item and i built at a start tag. End tags do not
            // clear them, so after a close they still refer to the last element of that kind.
            AccessBase accessbase = null;
            AccessItem accessitem_i = null;
            AccessItem accessitem_ii = null;
            // classTag and itemTag are assigned at their first start tag and never reset. iTag is
            // reset at each closing i, which is how text inside an i is told apart from text
            // inside the enclosing item.
            String classTag = null;
            String itemTag = null;
            String iTag = null;
            while (eventType != 1) {
                switch (eventType) {
                    case 2: // START_TAG
                        if ("class".equals(xmlpullparser.getName())) {
                            // class begin --------------------------------------
                            int classId = -1;
                            String class_id_name = null;
                            String class_type = null;
                            int dataId = -1;

                            // classTag can only take the value "class", since this branch alone
                            // assigns it.
                            classTag = xmlpullparser.getName();
                            // A missing id or data_id becomes -1. A missing id_name or type is
                            // passed to the constructor as null.
                            classId = getIntAttribute(xmlpullparser, "id", -1);
                            class_id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            class_type = xmlpullparser.getAttributeValue(null, "type");
                            dataId = getIntAttribute(xmlpullparser, "data_id", -1);

                            // A new AccessBase replaces the previous one. The previous one was
                            // already added to controlkeys at its end tag, so no state carries
                            // over.
                            accessbase = new AccessBase(classId, class_id_name, class_type);
                            accessbase.setDataId(dataId);
                            // class end --------------------------------------
                        } else if ("item".equals(xmlpullparser.getName())) {
                            // item begin --------------------------------------
                            int item_id = -1;
                            int item_len = -1;
                            int item_scope_id = -1;
                            String item_type = null;
                            String item_id_name = null;
                            String item_value = null;
                            String item_targets = null;
                            String item_target_ids = null;
                            String item_compared_ids = null;
                            int item_base_id = -1;
                            String item_base_attr = null;
                            String item_compared_attr = null;
                            String item_attrs = null;
                            String item_group = null;
                            String item_size = null;
                            String item_action = null;

                            // Marks that an item has been seen, so text events can be routed to
                            // it; the marker stays "item" for the rest of the document.
                            itemTag = xmlpullparser.getName();
                            // Each int attribute missing here becomes -1 through getIntAttribute,
                            // and each missing string attribute stays null.
                            item_id = getIntAttribute(xmlpullparser, "id", -1);
                            item_scope_id = getIntAttribute(xmlpullparser, "scope_id", -1);
                            item_len = getIntAttribute(xmlpullparser, "len", -1);
                            item_type = xmlpullparser.getAttributeValue(null, "type");
                            item_id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            item_value = xmlpullparser.getAttributeValue(null, "value");
                            item_targets = xmlpullparser.getAttributeValue(null, "targets");
                            item_target_ids = xmlpullparser.getAttributeValue(null, "target_ids");
                            item_compared_ids = xmlpullparser.getAttributeValue(null, "compared_ids");
                            item_base_id = getIntAttribute(xmlpullparser, "base_id", -1);
                            item_base_attr = xmlpullparser.getAttributeValue(null, "base_attr");
                            item_compared_attr = xmlpullparser.getAttributeValue(null, "compared_attr");
                            item_attrs = xmlpullparser.getAttributeValue(null, "attrs");
                            item_group = xmlpullparser.getAttributeValue(null, "group");
                            item_size = xmlpullparser.getAttributeValue(null, "size");
                            item_action = xmlpullparser.getAttributeValue(null, "action");

                            // The item is built now but attached only at the closing item tag.
                            // Text inside the element can therefore still overwrite its id name
                            // before the item joins the class.
                            accessitem_i = new AccessItem();
                            accessitem_i.setId(item_id);
                            accessitem_i.setTargets(item_targets);
                            accessitem_i.setTargetIds(item_target_ids);
                            accessitem_i.setAttrs(item_attrs);
                            accessitem_i.setScopeId(item_scope_id);
                            accessitem_i.setType(item_type);
                            accessitem_i.setSize(item_size);
                            accessitem_i.setBaseId(item_base_id);
                            accessitem_i.setComparedIds(item_compared_ids);
                            accessitem_i.setIdName(item_id_name);
                            accessitem_i.setLen(item_len);
                            accessitem_i.setBaseAttr(item_base_attr);
                            accessitem_i.setAction(item_action);
                            accessitem_i.setComparedAttr(item_compared_attr);
                            accessitem_i.setValue(item_value);
                            accessitem_i.setGroup(item_group);
                            // item end --------------------------------------
                        } else if ("i".equals(xmlpullparser.getName())) {
                            // Set before the attributes are read. From here until the closing i,
                            // text goes to this entry instead of the enclosing item.
                            iTag = xmlpullparser.getName();
                            // i begin --------------------------------------
                            int i_id = -1;
                            String i_id_name = null;
                            String i_type = null;
                            String i_value = null;
                            String i_rule = null;
                            int i_base_id = -1;
                            String i_base_attr = null;
                            String i_keys = null;

                            i_id = getIntAttribute(xmlpullparser, "id", -1);
                            i_id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            i_type = xmlpullparser.getAttributeValue(null, "type");
                            i_value = xmlpullparser.getAttributeValue(null, "value");
                            i_rule = xmlpullparser.getAttributeValue(null, "rule");
                            i_base_id = getIntAttribute(xmlpullparser, "base_id", -1);
                            i_base_attr = xmlpullparser.getAttributeValue(null, "base_attr");
                            i_keys = xmlpullparser.getAttributeValue(null, "keys");

                            // An i entry carries a smaller attribute set than an item. Rule and
                            // keys are read only here, and scope, targets, size and the other item
                            // fields are left unset.
                            accessitem_ii = new AccessItem();
                            accessitem_ii.setId(i_id);
                            accessitem_ii.setIdName(i_id_name);
                            accessitem_ii.setRule(i_rule);
                            accessitem_ii.setType(i_type);
                            accessitem_ii.setValue(i_value);
                            accessitem_ii.setBaseId(i_base_id);
                            accessitem_ii.setKeys(i_keys);
                            accessitem_ii.setBaseAttr(i_base_attr);
                            // i end --------------------------------------
                        }
                        break;

                    case 3: // END_TAG
                        if ("class".equals(xmlpullparser.getName())) {
                            // The class joins controlkeys with every item attached to it so far.
                            // Items closed after this point, with no new class started, would go
                            // to this same object.
                            controlkeys.add(accessbase);
                        } else if ("item".equals(xmlpullparser.getName())) {
                            // Since classTag only ever holds "class", this attaches the item to
                            // the current class whenever one has been started.
                            if (classTag.equals("class") && accessbase != null) {
                                accessbase.addChild(accessitem_i);
                            }
                        } else if ("i".equals(xmlpullparser.getName())) {
                            // itemTag only ever holds "item", so each closing i attaches the
                            // current entry to the latest item.
                            if (itemTag.equals("item") && accessitem_i != null) {
                                accessitem_i.addChild(accessitem_ii);
                            }
                            // Clearing the marker lets text that follows the closing i, but still
                            // lies inside the item, go back to the item branch below.
                            iTag = null;
                        }
                        break;

                    case 4: // TEXT
                        // Inside an item and outside any i, non-whitespace text sets the item's id
                        // name. <item id="5">Buy</item> ends with id name "Buy" even if an id_name
                        // attribute was given. Whitespace-only text is skipped so indentation does
                        // not erase names.
                        if ("item".equals(itemTag) && !"i".equals(iTag)) {
                            // itemTag is never cleared, so non-whitespace text that appears after
                            // a closing item also lands on the last item built.
                            if (accessitem_i != null && !xmlpullparser.isWhitespace()) {
                                accessitem_i.setIdName(xmlpullparser.getText());
                            }
                        } else if ("i".equals(iTag)) {
                            if (accessitem_ii != null && !xmlpullparser.isWhitespace()) {
                                accessitem_ii.setIdName(xmlpullparser.getText());
                            }
                        }
                        break;
                }
                // next() both advances the parser and returns the new event type, which drives the
                // following iteration.
                int next = xmlpullparser.next();
                eventType = next;
            }
        } catch (XmlPullParserException xmlpullparserexception) {
            // Either exception ends the loop. The trace is printed and controlkeys is returned
            // holding every class closed before the failure.
            xmlpullparserexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return controlkeys;
    }

    /**
     * Later calls return the existing instance and ignore their context argument, so the Context
     * from the first call is the one used by all loads.
     */
    public static XmlConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new XmlConfigLoader(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private XmlConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the "version" attribute of the last class_all or root element
     * in the given XML resource, or -1 if there is none.
     */
    public final int getXmlVersion(int resId) {
        XmlResourceParser xmlresourceparser;
        // Opens the compiled XML resource with the given id; an unknown id makes
        // getResources().getXml throw before the try block is entered.
        xmlresourceparser = context.getResources().getXml(resId);
        // Stays -1 when the document has neither a class_all nor a root element.
        int version = -1;

        try {
            int eventType = xmlresourceparser.getEventType();

            // Scans the whole document without stopping at the first match, so a later class_all
            // or root element overwrites an earlier value.
            while (eventType != 1) {
                switch (eventType) {
                    default:
                        break;

                    case 2: // START_TAG
                        if ("class_all".equals(xmlresourceparser.getName())) {
                            // A matching element without a version attribute resets the result to
                            // -1. For example, root version="3" followed by a bare class_all
                            // returns -1.
                            version = getIntAttribute(xmlresourceparser, "version", -1);
                        } else if ("root".equals(xmlresourceparser.getName())) {
                            version = getIntAttribute(xmlresourceparser, "version", -1);
                        }
                        break;
                }
                eventType = xmlresourceparser.next();
            }
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            // Closing in finally releases the resource parser on every exit path, including after
            // a caught exception.
            xmlresourceparser.close();
        }
        return version;
    }

    /**
     * Reads R.xml.theme. parseTheme catches its own parse and IO errors, and the finally still
     * closes the parser if anything else is thrown.
     */
    public final ControlKeys loadThemeConfig() {
        XmlResourceParser parser = context.getResources().getXml(R.xml.theme);
        try {
            return parseTheme(parser);
        } finally {
            parser.close();
        }
    }

    /**
     * Reads R.xml.transbusinessex and closes the parser once parseTransBusiness returns or throws.
     */
    public final CtrlRegistry loadTransBusinessConfig() {
        XmlResourceParser parser = context.getResources().getXml(R.xml.transbusinessex);
        try {
            return parseTransBusiness(parser);
        } finally {
            parser.close();
        }
    }

    /**
     * Reads R.xml.res and closes the parser once parseRes returns or throws.
     */
    public final CtrlFactory loadResConfig() {
        XmlResourceParser parser = context.getResources().getXml(R.xml.res);
        try {
            return parseRes(parser);
        } finally {
            parser.close();
        }
    }

    /**
     * Builds per-business message layouts. Each business can hold a request and a response, each a
     * list of items, plus request_extend and response_extend items added as extended children.
     * Every closing business registers both under its id, and the common_request and
     * common_response blocks are handed to the registry as its primary and secondary access.
     */
    public static CtrlRegistry parseTransBusiness(XmlPullParser xmlpullparser) {
        CtrlRegistry ctrlregistry;
        // The CtrlRegistry from getInstance is filled and returned, also when an error ends the
        // parse.
        ctrlregistry = CtrlRegistry.getInstance();
        try {
            int eventType = xmlpullparser.getEventType();
            // Request and response bases for the business being read. They are reset at each
            // business start and replaced at each request or response start.
            AccessBase accessbase = null;
            AccessBase responseBase = null;
            AccessItem accessitem = null;
            // Changes only at the seven section start tags and keeps its value after the section
            // closes. An item is routed by the most recent section opened before it.
            String section = null; // current enclosing section tag
            String itemTag = null;
            AccessBase common_request = null;
            AccessBase common_response = null;
            // Holds the id of the latest business; -1 when the business element has no id
            // attribute.
            int bussiness_id = -1;

            while (eventType != 1) {
                switch (eventType) {
                    case 2: // START_TAG
                        if ("common_request".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                            // Each common_request start makes a fresh base, and items inside it
                            // are collected until its end tag hands it to the registry.
                            common_request = new AccessBase();
                        } else if ("common_response".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                            common_response = new AccessBase();
                        } else if ("request_extend".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                        } else if ("response_extend".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                        } else if ("business".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                            // Clearing the bases here stops a previous business's request or
                            // response from being registered again under this id.
                            bussiness_id = getIntAttribute(xmlpullparser, "id", -1);
                            accessbase = null;
                            responseBase = null;
                        } else if ("request".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                            // The request base is created when the request opens, so
                            // request_extend items can attach to it only if the extend section
                            // comes after the request in the same business.
                            accessbase = new AccessBase();
                        } else if ("response".equals(xmlpullparser.getName())) {
                            section = xmlpullparser.getName();
                            responseBase = new AccessBase();
                        } else if ("item".equals(xmlpullparser.getName())) {
                            itemTag = xmlpullparser.getName();
                            // item begin ---------------------------------------------
                            int item_id = -1;
                            int item_data_len = -1;
                            int item_data_id = -1;
                            String item_name = null;
                            int item_dec_len = -1;
                            String item_data_type = null;
                            int item_len_id = -1;

                            // An item's numeric id comes from its value attribute, not from an id
                            // attribute.
                            item_id = getIntAttribute(xmlpullparser, "value", -1);
                            item_len_id = getIntAttribute(xmlpullparser, "len_id", -1);
                            item_data_len = getIntAttribute(xmlpullparser, "datalen", -1);
                            item_data_id = getIntAttribute(xmlpullparser, "dataid", -1);
                            item_name = xmlpullparser.getAttributeValue(null, "name");
                            item_data_type = xmlpullparser.getAttributeValue(null, "datatype");
                            // declen defaults to 0 when absent, while the other numeric attributes
                            // default to -1.
                            item_dec_len = getIntAttribute(xmlpullparser, "declen", 0);

                            // Attached to a base at the closing item, according to the section
                            // open at that moment.
                            accessitem = new AccessItem();
                            accessitem.setId(item_id);
                            accessitem.setType(item_data_type);
                            accessitem.setIdName(item_name);
                            accessitem.setLen(item_data_len);
                            accessitem.setLenId(item_len_id);
                            accessitem.setDataId(item_data_id);
                            accessitem.setDecimalLen(item_dec_len);
                            // item end ---------------------------------------------
                        }
                        break;

                    case 3: // END_TAG
                        if ("business".equals(xmlpullparser.getName())) {
                            // Registers the request and response objects of this business; one
                            // that it lacks is registered as null.
                            ctrlregistry.registerAccess(bussiness_id, accessbase);
                            ctrlregistry.registerAltAccess(bussiness_id, responseBase);
                        } else if ("common_request".equals(xmlpullparser.getName())) {
                            // Handed over at its end tag, so the registry receives the common
                            // request with all its items already attached.
                            ctrlregistry.setPrimaryAccess(common_request);
                        } else if ("common_response".equals(xmlpullparser.getName())) {
                            ctrlregistry.setSecondaryAccess(common_response);
                        } else if ("item".equals(xmlpullparser.getName())) {
                            // Routes the closed item by section. Inside request_extend of a
                            // business that has a request, it becomes an extended child of that
                            // request. If request_extend comes before request, accessbase is still
                            // null from the business reset, and the item is dropped.
                            if ("request".equals(section)) {
                                if (accessbase != null) {
                                    accessbase.addChild(accessitem);
                                }
                            } else if ("response".equals(section)) {
                                if (responseBase != null) {
                                    responseBase.addChild(accessitem);
                                }
                            } else if ("request_extend".equals(section)) {
                                if (accessbase != null) {
                                    accessbase.addExtendChild(accessitem);
                                }
                            } else if ("response_extend".equals(section)) {
                                if (responseBase != null) {
                                    responseBase.addExtendChild(accessitem);
                                }
                            } else if ("common_request".equals(section)) {
                                if (common_request != null) {
                                    common_request.addChild(accessitem);
                                }
                            } else if ("common_response".equals(section) && common_response != null) {
                                common_response.addChild(accessitem);
                            }
                        }
                        break;

                    case 4: // TEXT
                        // Non-whitespace text after any item start replaces that item's name from
                        // the name attribute. Because itemTag is never reset, text later in the
                        // document also lands on the last item.
                        if ("item".equals(itemTag) && accessitem != null && !xmlpullparser.isWhitespace()) {
                            accessitem.setIdName(xmlpullparser.getText());
                        }
                        break;
                }
                // Advances to the next event and uses its type for the following iteration.
                int next = xmlpullparser.next();
                eventType = next;
            }
        } catch (XmlPullParserException xmlpullparserexception) {
            // Errors end the parse with a printed trace, leaving registered every business and
            // common block whose end tag was reached.
            xmlpullparserexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return ctrlregistry;
    }

    /**
     * Builds screen descriptions. A class becomes an AccessBase holding item and input children,
     * an input becomes an AccessAccount holding items, an i becomes an entry under an item, and
     * actions inside an actionlist are added to the class. Each class is added to the CtrlFactory
     * when it closes. Item and i text overrides their id_name.
     */
    public static CtrlFactory parseRes(final XmlPullParser xmlpullparser) {
        CtrlFactory ctrlfactory;

        // The CtrlFactory from getInstance is filled and returned, including when an error cuts
        // the parse short.
        ctrlfactory = CtrlFactory.getInstance();
        try {
            int eventType = xmlpullparser.getEventType();
            AccessBase accessbase = null;
            AccessItem accessitem = null;
            AccessAccount accessaccount = null;
            AccessItem iItem = null;
            // Set by class, input and actionlist start tags only, and kept after those elements
            // close. An item that follows a closed input inside the same class still goes to that
            // input.
            String section = null;
            String itemTag = null;
            String iTag = null;
            // The latest Android or unfiltered action id and name. They persist across action
            // elements until a later accepted action overwrites them.
            int actionId = -1;
            String actionName = null;
            // Runs until END_DOCUMENT; the switch lists the end-tag case first, but each event
            // goes to one case only.
            while (eventType != 1) {
                switch (eventType) {
                    default:
                        break;

                    case 3: // END_TAG
                        if ("class".equals(xmlpullparser.getName())) {
                            // The class joins the factory with every item, input and action
                            // attached so far.
                            ctrlfactory.addItem(accessbase);
                        } else if ("item".equals(xmlpullparser.getName())) {
                            // A closed item goes to the class when the section is "class" and to
                            // the current input when it is "input". In an actionlist section it is
                            // attached to neither.
                            if (section.equals("class")) {
                                if (accessbase != null) {
                                    accessbase.addChild(accessitem);
                                }
                            } else if (section.equals("input") && accessaccount != null) {
                                accessaccount.addChild(accessitem);
                            }
                        } else if ("input".equals(xmlpullparser.getName())) {
                            // Inputs of a class whose type is "table" are not added as children.
                            // Their items were still attached to the AccessAccount, which is then
                            // left unused by this method.
                            if (accessbase != null && !"table".equals(accessbase.getType())) {
                                accessbase.addChild(accessaccount);
                            }
                        } else if ("i".equals(xmlpullparser.getName())) {
                            // i entries attach only while itemTag is "item". After an action start
                            // changes itemTag, an i is not attached until another item opens.
                            if (itemTag.equals("item") && accessitem != null) {
                                accessitem.addChild(iItem);
                            }
                            // Clearing the marker sends later non-whitespace text inside the item
                            // back to the item branch.
                            iTag = null;
                        } else if ("action".equals(xmlpullparser.getName()) && section.equals("actionlist") && accessbase != null) {
                            accessbase.addAction(actionId, actionName);
                        }
                        break;

                    case 2: // START_TAG
                        if ("class".equals(xmlpullparser.getName())) {
                            // class begin ---------------------------------------------------
                            int class_id = -1;
                            String class_id_name = null;
                            String class_type = null;
                            String class_direct = null;
                            int class_focus = -1;
                            String class_action = null;
                            int class_action_id = -1;
                            int dataId = -1;
                            int column = -1;
                            int screenid = -1;
                            String relative = null;
                            String tabletype = null;
                            String fixedtitle = null;
                            int colorcolumn = -1;
                            int rangecolumn = -1;
                            String align = null;
                            int borderwidth = -1;
                            String bordercolor = null;
                            String showerror = null;

                            String structtype = null;
                            String isencrypt = null;
                            String group = null;
                            String fillheight = null;
                            int col = -1;
                            int row = -1;
                            int exitsys = -1;

                            String showtype = null;
                            String confirmstring = null;
                            String confirmcolor = null;
                            String fixedcolorable = null;
                            
                            int maxsubmitnum = -1;

                            // Items are attached straight to this class until an input or
                            // actionlist start changes the section.
                            section = xmlpullparser.getName();
                            class_id = getIntAttribute(xmlpullparser, "id", -1);
                            class_id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            class_type = xmlpullparser.getAttributeValue(null, "type");
                            class_direct = xmlpullparser.getAttributeValue(null, "direct");
                            // Converts a one-based focus to zero-based: focus="1" gives 0, and an
                            // absent attribute gives -1.
                            class_focus = getIntAttribute(xmlpullparser, "focus", 0) - 1;
                            class_action = xmlpullparser.getAttributeValue(null, "action");
                            class_action_id = getIntAttribute(xmlpullparser, "action_id", -1);
                            dataId = getIntAttribute(xmlpullparser, "data_id", -1);
                            column = getIntAttribute(xmlpullparser, "column", -1);
                            // parsed but not used; the screen layout id is used instead
                            getIntAttribute(xmlpullparser, "theme_id", -1);
                            // Computed for every class, so each class in one parse gets the same
                            // id unless screen size or the layout map changes between classes.
                            screenid = getScreenLayoutId();
                            relative = xmlpullparser.getAttributeValue(null, "relative");
                            tabletype = xmlpullparser.getAttributeValue(null, "tabletype");
                            fixedtitle = xmlpullparser.getAttributeValue(null, "fixedtitle");
                            // Converted to zero-based the same way as focus: colorcolumn="3" gives
                            // 2, and absent gives -1; rangecolumn follows the same rule.
                            colorcolumn = getIntAttribute(xmlpullparser, "colorcolumn", 0) - 1;
                            rangecolumn = getIntAttribute(xmlpullparser, "rangecolumn", 0) - 1;
                            align = xmlpullparser.getAttributeValue(null, "align");
                            borderwidth = getIntAttribute(xmlpullparser, "borderwidth", -1);
                            bordercolor = xmlpullparser.getAttributeValue(null, "bordercolor");
                            showerror = xmlpullparser.getAttributeValue(null, "showerror");

                            structtype = xmlpullparser.getAttributeValue(null, "structtype");
                            isencrypt = xmlpullparser.getAttributeValue(null, "isencrypt");
                            group = xmlpullparser.getAttributeValue(null, "group");
                            fillheight = xmlpullparser.getAttributeValue(null, "fillheight");
                            // Row and col default to 1 when absent, unlike the other numeric
                            // attributes of a class, which default to -1.
                            col = getIntAttribute(xmlpullparser, "col", 1);
                            row = getIntAttribute(xmlpullparser, "row", 1);
                            exitsys = getIntAttribute(xmlpullparser, "exitsys", -1);
                            showtype = xmlpullparser.getAttributeValue(null, "showtype");
                            confirmstring = xmlpullparser.getAttributeValue(null, "confirmstring");
                            confirmcolor = xmlpullparser.getAttributeValue(null, "confirmcolor");
                            fixedcolorable = xmlpullparser.getAttributeValue(null, "fixedcolorable");
                            maxsubmitnum = getIntAttribute(xmlpullparser, "maxsubmitnum", -1);
                            // parsed but not used
                            getIntAttribute(xmlpullparser, "sysid", 1);

                            // The new class replaces the previous one. The previous one was
                            // already added to the factory at its end tag.
                            accessbase = new AccessBase(class_id, class_id_name, class_type);
                            accessbase.setDirect(class_direct);
                            accessbase.setRow(row);
                            accessbase.setCol(col);
                            accessbase.setExitSys(exitsys);
                            accessbase.setColumn(column);
                            accessbase.setConfirmString(confirmstring);
                            accessbase.setConfirmColor(confirmcolor);
                            accessbase.setAlign(align);
                            accessbase.setGroup(group);
                            accessbase.setStructType(structtype);
                            accessbase.setFocus(class_focus);
                            accessbase.setFixedColorable(fixedcolorable);
                            accessbase.setBorderColor(bordercolor);
                            accessbase.setBorderWidth(borderwidth);
                            accessbase.setAction(class_action);
                            accessbase.setShowError(showerror);
                            accessbase.setActionId(class_action_id);
                            accessbase.setDataId(dataId);
                            accessbase.setThemeId(screenid);
                            accessbase.setRelative(relative);
                            accessbase.setIsEncrypt(isencrypt);
                            accessbase.setTableType(tabletype);
                            accessbase.setFixedTitle(fixedtitle);
                            accessbase.setColorColumn(colorcolumn);
                            accessbase.setRangeColumn(rangecolumn);
                            accessbase.setFillHeight(fillheight);
                            accessbase.setShowType(showtype);
                            accessbase.setMaxSubmitNum(maxsubmitnum);
                            // Records the element kind, matching the "item", "input" and "i" tags
                            // set on the other objects built here.
                            accessbase.setTagName("class");
                            // class end ---------------------------------------------------
                        } else if ("item".equals(xmlpullparser.getName())) {
                            // item begin ------------------------------------------------------
                            itemTag = xmlpullparser.getName();

                            int item_id = -1;
                            int item_len = -1;
                            String item_type = null;
                            String item_flag = null;
                            int item_focus = -1;
                            String item_id_name = null;
                            String item_value = null;
                            String item_action = null;
                            int item_action_id = -1;
                            int below_id = -1;
                            int above_id = -1;
                            String position = null;
                            String isfixed = null;
                            String visiable = null;
                            String width = null;
                            String height = null;
                            String itputtype = null;
                            String successinfo = null;
                            int decimallen = 0;
                            String targets = null;
                            String align = null;
                            int maxlen = -1;
                            String group = null;
                            String direct = null;
                            String editable = null;
                            String focusable = null;
                            String showtype = null;
                            String text = null;
                            String oper = null;
                            String alias_name = null;
                            String layout = null;
                            
                            item_id = getIntAttribute(xmlpullparser, "id", -1);
                            item_len = getIntAttribute(xmlpullparser, "len", -1);
                            item_type = xmlpullparser.getAttributeValue(null, "type");
                            item_flag = xmlpullparser.getAttributeValue(null, "flag");
                            // Here the default is 1 before the subtraction, so an item without
                            // focus gets 0, and focus="3" gives 2.
                            item_focus = getIntAttribute(xmlpullparser, "focus", 1) - 1;
                            item_id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            item_value = xmlpullparser.getAttributeValue(null, "value");
                            item_action = xmlpullparser.getAttributeValue(null, "action");
                            item_action_id = getIntAttribute(xmlpullparser, "action_id", -1);
                            below_id = getIntAttribute(xmlpullparser, "below_id", -1);
                            above_id = getIntAttribute(xmlpullparser, "above_id", -1);
                            position = xmlpullparser.getAttributeValue(null, "position");
                            // Stored under isfixed but read from the attribute named fixed.
                            // visiable is read with that exact spelling, so the XML must use it
                            // for visibility to be set.
                            isfixed = xmlpullparser.getAttributeValue(null, "fixed");
                            visiable = xmlpullparser.getAttributeValue(null, "visiable");
                            width = xmlpullparser.getAttributeValue(null, "width");
                            height = xmlpullparser.getAttributeValue(null, "height");
                            itputtype = xmlpullparser.getAttributeValue(null, "inputtype");
                            successinfo = xmlpullparser.getAttributeValue(null, "successinfo");
                            // decimallen defaults to 0, not -1.
                            decimallen = getIntAttribute(xmlpullparser, "decimallen", 0);
                            targets = xmlpullparser.getAttributeValue(null, "targets");
                            align = xmlpullparser.getAttributeValue(null, "align");
                            maxlen = getIntAttribute(xmlpullparser, "maxlen", -1);
                            group = xmlpullparser.getAttributeValue(null, "group");
                            direct = xmlpullparser.getAttributeValue(null, "direct");
                            editable = xmlpullparser.getAttributeValue(null, "editable");
                            focusable = xmlpullparser.getAttributeValue(null, "focusable");
                            showtype = xmlpullparser.getAttributeValue(null, "showtype");
                            text = xmlpullparser.getAttributeValue(null, "text");
                            oper = xmlpullparser.getAttributeValue(null, "oper");
                            alias_name = xmlpullparser.getAttributeValue(null, "alias_name");
                            layout = xmlpullparser.getAttributeValue(null, "layout");

                            // Width and height are passed as raw strings; absent ones are null.
                            accessitem = new AccessItem();
                            accessitem.setDimensions(width, height);
                            accessitem.setId(item_id);
                            accessitem.setAliasName(alias_name);
                            accessitem.setFocusable(focusable);
                            accessitem.setInputType(itputtype);
                            accessitem.setTargets(targets);
                            accessitem.setFlag(item_flag);
                            accessitem.setGroup(group);
                            accessitem.setSuccessInfo(successinfo);
                            accessitem.setType(item_type);
                            accessitem.setOper(oper);
                            accessitem.setShowType(showtype);
                            accessitem.setFocus(item_focus);
                            accessitem.setAlign(align);
                            accessitem.setIdName(item_id_name);
                            accessitem.setLen(item_len);
                            accessitem.setText(text);
                            accessitem.setDirect(direct);
                            accessitem.setMaxLen(maxlen);
                            accessitem.setValue(item_value);
                            accessitem.setAction(item_action);
                            accessitem.setActionId(item_action_id);
                            accessitem.setBelowId(below_id);
                            accessitem.setAboveId(above_id);
                            accessitem.setPosition(position);
                            accessitem.setFixed(isfixed);
                            accessitem.setVisible(visiable);
                            accessitem.setEditable(editable);
                            accessitem.setDecimalLen(decimallen);
                            accessitem.setLayout(layout);
                            // The item waits for its end tag to be attached to the class or to the
                            // current input.
                            accessitem.setTagName("item");
                            // item end -----------------------------------------------------
                        } else if ("input".equals(xmlpullparser.getName())) {
                            // input begin ----------------------------------------------------
                            section = xmlpullparser.getName();

                            int input_id = -1;
                            int decimallen = 0;
                            String id_name = null;
                            String type = null;
                            String width = null;
                            String height = null;
                            String inputtype = null;
                            String lastlabel = null;
                            int maxlen = -1;
                            int len = -1;
                            String action = null;
                            int action_id = -1;
                            String action_exp = null;
                            String datarange_id = null;
                            String displayall = null;
                            String required = null;
                            String checked = null;
                            String text = null;
                            String direct = null;
                            int data_id = -1;
                            String loadsite = null;
                            int theme_id = -1;
                            int redirect_id = -1;
                            int action_target_id = -1;
                            int success_focus_id = -1;
                            int failed_focus_id = -1;
                            String success_action = null;
                            String failed_action = null;
                            String success_action_targets = null;
                            String failed_action_targets = null;
                            String action_target_attr = null;
                            int focus = -1;
                            String focusid = null;
                            String singleline = null;
                            String focusable = null;
                            String layout = null;
                            String visiable = null;
                            int value_id = -1;
                            String showerror = null;
                            String btnlabel = null;
                            String align = null;
                            String ext_align = null;
                            String successinfo = null;
                            String group = null;
                            String ext_text = null;
                            int ext_id = -1;
                            int alias_id = -1;
                            int frequency = -1;
                            String alias_name = null;
                            int datediff = 0;
                            String dateformat = null;
                            String split = null;
                            String splitexpress = null;
                            String express = null;
                            int left_id = -1;
                            int right_id = -1;
                            String position = null;
                            String firstlabel = null;
                            String endLabel = null;
                            String showtype = null;
                            

                            input_id = getIntAttribute(xmlpullparser, "id", -1);
                            // decimallen again defaults to 0 when absent.
                            decimallen = getIntAttribute(xmlpullparser, "decimallen", 0);
                            id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            type = xmlpullparser.getAttributeValue(null, "type");
                            width = xmlpullparser.getAttributeValue(null, "width");
                            height = xmlpullparser.getAttributeValue(null, "height");
                            inputtype = xmlpullparser.getAttributeValue(null, "inputtype");
                            lastlabel = xmlpullparser.getAttributeValue(null, "lastlabel");
                            maxlen = getIntAttribute(xmlpullparser, "maxlen", -1);
                            len = getIntAttribute(xmlpullparser, "len", -1);
                            action = xmlpullparser.getAttributeValue(null, "action");
                            action_id = getIntAttribute(xmlpullparser, "action_id", -1);
                            action_exp = xmlpullparser.getAttributeValue(null, "action_exp");
                            // The same action_id attribute is also kept as raw text, passed to
                            // setActionIdText, alongside its integer form.
                            datarange_id = xmlpullparser.getAttributeValue(null, "action_id");
                            displayall = xmlpullparser.getAttributeValue(null, "displayAll");
                            required = xmlpullparser.getAttributeValue(null, "required");
                            checked = xmlpullparser.getAttributeValue(null, "checked");
                            text = xmlpullparser.getAttributeValue(null, "text");
                            direct = xmlpullparser.getAttributeValue(null, "direct");
                            data_id = getIntAttribute(xmlpullparser, "data_id", -1);
                            loadsite = xmlpullparser.getAttributeValue(null, "loadsite");
                            theme_id = getIntAttribute(xmlpullparser, "theme_id", -1);
                            redirect_id = getIntAttribute(xmlpullparser, "redirect_id", -1);
                            action_target_id = getIntAttribute(xmlpullparser, "action_target_id", -1);
                            success_focus_id = getIntAttribute(xmlpullparser, "success_focus_id", -1);
                            failed_focus_id = getIntAttribute(xmlpullparser, "failed_focus_id", -1);
                            success_action = xmlpullparser.getAttributeValue(null, "success_action");
                            failed_action = xmlpullparser.getAttributeValue(null, "failed_action");
                            success_action_targets = xmlpullparser.getAttributeValue(null, "success_action_targets");
                            failed_action_targets = xmlpullparser.getAttributeValue(null, "failed_action_targets");
                            action_target_attr = xmlpullparser.getAttributeValue(null, "action_target_attr");
                            // With a default of -1 before subtracting, an input without focus gets
                            // -2, while focus="2" gives 1. The raw focus text is kept separately
                            // as focusid.
                            focus = getIntAttribute(xmlpullparser, "focus", -1) - 1;
                            focusid = xmlpullparser.getAttributeValue(null, "focus");
                            singleline = xmlpullparser.getAttributeValue(null, "singleline");
                            focusable = xmlpullparser.getAttributeValue(null, "focusable");
                            layout = xmlpullparser.getAttributeValue(null, "layout");
                            visiable = xmlpullparser.getAttributeValue(null, "visiable");
                            value_id = getIntAttribute(xmlpullparser, "value_id", -1);
                            showerror = xmlpullparser.getAttributeValue(null, "showerror");
                            btnlabel = xmlpullparser.getAttributeValue(null, "btnlabel");
                            align = xmlpullparser.getAttributeValue(null, "align");
                            ext_align = xmlpullparser.getAttributeValue(null, "ext_align");
                            successinfo = xmlpullparser.getAttributeValue(null, "successinfo");
                            group = xmlpullparser.getAttributeValue(null, "group");
                            ext_text = xmlpullparser.getAttributeValue(null, "ext_text");
                            ext_id = getIntAttribute(xmlpullparser, "ext_id", -1);
                            alias_id = getIntAttribute(xmlpullparser, "alias_id", -1);
                            frequency = getIntAttribute(xmlpullparser, "frequency", -1);
                            alias_name = xmlpullparser.getAttributeValue(null, "alias_name");
                            datediff = getIntAttribute(xmlpullparser, "datediff", 0);
                            dateformat = xmlpullparser.getAttributeValue(null, "dateformat");
                            split = xmlpullparser.getAttributeValue(null, "split");
                            splitexpress = xmlpullparser.getAttributeValue(null, "splitexpress");
                            express = xmlpullparser.getAttributeValue(null, "express");
                            left_id = getIntAttribute(xmlpullparser, "left_id", -1);
                            right_id = getIntAttribute(xmlpullparser, "right_id", -1);
                            position = xmlpullparser.getAttributeValue(null, "position");
                            firstlabel = xmlpullparser.getAttributeValue(null, "firstlabel");
                            // endLabel and lastlabel are read from the same lastlabel attribute,
                            // so both setLastLabel calls store the same value.
                            endLabel = xmlpullparser.getAttributeValue(null, "lastlabel");
                            showtype = xmlpullparser.getAttributeValue(null, "showtype");
                            // The constructor receives the id, id_name and type; every other
                            // attribute is applied through setters below.
                            accessaccount = new AccessAccount(input_id, id_name, type);
                            accessaccount.setDimensions(width, height);
                            accessaccount.setExtText(ext_text);
                            accessaccount.setExtId(ext_id);
                            accessaccount.setFirstLabel(firstlabel);
                            accessaccount.setLastLabel(endLabel);
                            accessaccount.setAliasId(alias_id);
                            accessaccount.setFrequency(frequency);
                            accessaccount.setAliasName(alias_name);
                            accessaccount.setExtAlign(ext_align);
                            accessaccount.setLeftId(left_id);
                            accessaccount.setRightId(right_id);
                            accessaccount.setPosition(position);
                            accessaccount.setShowType(showtype);
                            accessaccount.setSuccessInfo(successinfo);
                            accessaccount.setSuccessAction(success_action);
                            accessaccount.setFailedAction(failed_action);
                            accessaccount.setSuccessActionTargets(success_action_targets);
                            accessaccount.setFailedActionTargets(failed_action_targets);
                            accessaccount.setSuccessFocusId(success_focus_id);
                            accessaccount.setFailedFocusId(failed_focus_id);
                            accessaccount.setInputType(inputtype);
                            accessaccount.setLastLabel(lastlabel);
                            accessaccount.setMaxLen(maxlen);
                            // a menu placed in a page (type toolbar, gridmenu) lays its entries out in rows and columns
                            accessaccount.setRow(getIntAttribute(xmlpullparser, "row", 1));
                            accessaccount.setCol(getIntAttribute(xmlpullparser, "col", 1));
                            accessaccount.setAlign(align);
                            accessaccount.setBtnLabel(btnlabel);
                            accessaccount.setActionExp(action_exp);
                            accessaccount.setLen(len);
                            accessaccount.setShowError(showerror);
                            accessaccount.setValueId(value_id);
                            accessaccount.setAction(action);
                            accessaccount.setActionIdText(datarange_id);
                            accessaccount.setActionId(action_id);
                            accessaccount.setDecimalLen(decimallen);
                            accessaccount.setRequired(required);
                            accessaccount.setDisplayAll(displayall);
                            accessaccount.setText(text);
                            accessaccount.setDataId(data_id);
                            accessaccount.setLoadSite(loadsite);
                            accessaccount.setThemeId(theme_id);
                            accessaccount.setChecked(checked);
                            accessaccount.setFocusable(focusable);
                            accessaccount.setDirect(direct);
                            accessaccount.setRedirectId(redirect_id);
                            accessaccount.setFocus(focus);
                            accessaccount.setFocusAttr(focusid);
                            accessaccount.setVisible(visiable);
                            accessaccount.setActionTargetId(action_target_id);
                            accessaccount.setActionTargetAttr(action_target_attr);
                            
                            accessaccount.setSingleLine(singleline);
                            accessaccount.setLayout(layout);
                            accessaccount.setGroup(group);
                            accessaccount.setDateDiff(datediff);
                            accessaccount.setDateFormat(dateformat);
                            accessaccount.setSplit(split);
                            accessaccount.setSplitExpress(splitexpress);
                            accessaccount.setExpress(express);
                            // Becomes a child of the current class at its end tag, unless that
                            // class's type is "table".
                            accessaccount.setTagName("input");
                            // input end ----------------------------------------------------
                        } else if ("i".equals(xmlpullparser.getName())) {
                            // i begin ---------------------------------------------------------
                            iTag = xmlpullparser.getName();

                            int iid = -1;
                            String id_name;
                            String value;

                            iid = getIntAttribute(xmlpullparser, "id", -1);
                            id_name = xmlpullparser.getAttributeValue(null, "id_name");
                            value = xmlpullparser.getAttributeValue(null, "value");
                            // An i entry holds only an id, an id name and a value. Any text inside
                            // it replaces the id name.
                            iItem = new AccessItem();
                            iItem.setId(iid);
                            iItem.setIdName(id_name);
                            iItem.setValue(value);
                            iItem.setTagName("i");
                            // i end -------------------------------------------------------------
                        } else if ("actionlist".equals(xmlpullparser.getName())) {
                            // Moves closed items out of class routing and allows action end tags
                            // to be added to the current class.
                            section = xmlpullparser.getName();
                        } else if ("action".equals(xmlpullparser.getName())) {
                            // Overwriting itemTag stops text from reaching the last item until
                            // another item start.
                            itemTag = xmlpullparser.getName();
                            String platform = xmlpullparser.getAttributeValue(null, "platform");
                            // Actions with no platform attribute, or with platform "android",
                            // update the recorded id and name; the missing id defaults to -1.
                            if (platform == null || (platform != null && platform.equals("android"))) {
                                actionId = getIntAttribute(xmlpullparser, "id", -1);
                                actionName = xmlpullparser.getAttributeValue(null, "action");
                            }
                        }
                        break;

                    case 4: // TEXT
                        // Non-whitespace text inside an item and outside an i becomes the item's
                        // id name; inside an i it becomes the entry's name. Whitespace-only text
                        // is ignored so indentation is harmless.
                        if ("item".equals(itemTag) && !"i".equals(iTag)) {
                            if (accessitem != null && !xmlpullparser.isWhitespace()) {
                                accessitem.setIdName(xmlpullparser.getText());
                            }
                        } else if ("i".equals(iTag)) {
                            if (iItem != null && !xmlpullparser.isWhitespace()) {
                                iItem.setIdName(xmlpullparser.getText());
                            }
                        }
                        break;
                }
                // Advances the parser; the returned event type drives the next pass of the switch.
                eventType = xmlpullparser.next();
            }
        } catch (XmlPullParserException xmlpullparserexception) {
            // Either exception ends the loop with a printed trace, and the factory keeps every
            // class closed before the error.
            xmlpullparserexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return ctrlfactory;
    }
}
