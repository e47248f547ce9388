/*
 * Adapts one accounting document plus the company's own master data to the ZUGFeRD export
 * interface of the Mustang library, so that the exporter can pull header dates, seller data,
 * recipient, and line items straight from the document. The exporter only reads through the
 * interface getters, which call into the document and its positions each time they run. apply
 * loads the existing PDF at the given path, attaches the generated ZUGFeRD data, and writes the
 * result back to the same path. The unit-code table is static and is filled once by init when the
 * first writer is constructed. useZugferd is the switch callers check before exporting.
 */
package Modules.Rechnungswesen.Control;

import Control.DBAccess.Config;
import Control.Main;

import Modules.Kontakte.Model.Adresse;
import Modules.Kontakte.Model.Kontakt;
import Modules.Kontakte.Model.KontaktFeld;
import Modules.Rechnungswesen.Model.Position;
import Modules.Rechnungswesen.Model.RWObjekt;

import Tools.TC.TCUpdateStatus;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.JAXBException;

import newmod.datev.DatevOwnDataFaktura;

import org.apache.log4j.BasicConfigurator;
import org.mustangproject.ZUGFeRD.IZUGFeRDAllowanceCharge;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableContact;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableItem;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableProduct;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableTransaction;
import org.mustangproject.ZUGFeRD.IZUGFeRDTradeSettlementPayment;
import org.mustangproject.ZUGFeRD.ZUGFeRDExportException;
import org.mustangproject.ZUGFeRD.ZUGFeRDExporter;
import org.mustangproject.ZUGFeRD.ZUGFeRDExporterFromA1Factory;
import org.mustangproject.ZUGFeRD.ZUGFeRDImporter;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;
import system.tools.TStringBuilder;

public class MustangWriter implements IZUGFeRDExportableTransaction{   
        /**
         * Maps unit ids as stored in Position.idEinheit to the unit code strings returned by
         * getUnit; ids missing from the map are exported as "NAR".
         */
        private static final HashMap<Integer, String> UNITS = new HashMap<>();

        /**
         * The document being exported; every getter reads it at call time, so values reflect its
         * state when the exporter runs, not when the writer was built.
         */
        private final RWObjekt r;
        /**
         * Path of the PDF that apply both reads as input and overwrites with the ZUGFeRD-enriched
         * output.
         */
        private final Path pdf;
        /**
         * Seller-side data (name, address, tax numbers, currency) returned by the getOwn* getters
         * and getCurrency.
         */
        private final DatevOwnDataFaktura ownData;
        /**
         * Set only after the unit map is filled, so init's body runs once per class load no matter
         * how many writers are constructed.
         */
        private static boolean initDone = false;

        private static void init() {
            if (initDone) return;

            // Sets up log4j's default console output; the initDone guard matters here because each
            // call would add another console appender.
            BasicConfigurator.configure();
            
            UNITS.put(20, "MTQ"); // 20 = m3
            UNITS.put(15, "DAY"); // 15 = Tag
            UNITS.put(14, "LS"); // 14 = Leistungspauschale
            UNITS.put(25, "HAR");
            UNITS.put(2, "HUR"); // 2 = Stunde
            UNITS.put(4, "KGM"); // 4 = kg
            UNITS.put(10, "KTM"); // 10 = km
            UNITS.put(49, "KWH"); // 49 = kWh
            UNITS.put(6, "LTR"); // 6 = Liter
            UNITS.put(9, "MTR"); // 9 = meter
            UNITS.put(7, "MMT");
            UNITS.put(1, "MIN"); // 1 = minute
            UNITS.put(27, "P1"); // 27 = percent
            UNITS.put(0, "C62"); // 0 = stueck
            UNITS.put(30, "NPR");
            UNITS.put(45, "SET"); // 45 = Satz
            UNITS.put(21, "MTK");
            UNITS.put(19, "TNE"); // 19 = Tonne (Metrisch)
            UNITS.put(52, "WEE"); // 52 = Woche

            initDone = true;
        }
        
        /**
         * Outside release builds this always returns true; in release it needs hasModul(17) and
         * the ZUGFERD config flag, then either an active update status or an expiry of at most 14
         * days, e.g. 14 days gives true, 15 gives false.
         */
        public static boolean useZugferd() {
            if (!Main.isRelease()) return true;
            
            if (!Model.Module.hasModul(17) 
                || !Config.getB(Config.ZUGFERD, true))  
                return false;
                       
            // Mustang is available, the Flag for zugferd generation is set in the config and release => check the update status            
            if (!Main.isRelease() || TCUpdateStatus.getInstance().isAktiv()
                    || TCUpdateStatus.getInstance().getTageAbgelaufen() <= 14) 
                return true;

            return false;   
        }
        
        public MustangWriter(RWObjekt r, Path pdf, DatevOwnDataFaktura ownData) {
            // init must run before any item is built, because getUnit reads the static map that
            // init fills.
            init();
            this.r = r;
            this.ownData = ownData;     
            this.pdf = pdf;
        }

        /**
         * Debug helper that extracts the embedded ZUGFeRD XML from a PDF and prints it as UTF-8
         * text.
         */
        public static void read(Path p) {
            ZUGFeRDImporter imp = new ZUGFeRDImporter(p.toString());
            String s = imp.getUTF8();
            
            System.out.println(s);
        }

        /**
         * Prints all values via test first, with its result ignored, then runs the export; the
         * method returns false on success and on failure alike, and errors are reported only
         * through the Status object.
         */
        public boolean apply(Status st) {
            test(st);
            
            try {
                System.out.println("Reading PDF for Zugferd: "+pdf);

                // The factory loads the PDF from the stream, marks it with the producer name, and
                // targets ZUGFeRD version 2.
                ZUGFeRDExporter ze = new ZUGFeRDExporterFromA1Factory()
                    .setProducer("Faktura")
                    .setZUGFeRDVersion(2)
                    .load(Files.newInputStream(pdf));
            
                System.out.println("Generating and attaching ZUGFeRD-Data");

                // The exporter calls back into this object's getters here, so getZFItems reloads
                // the positions a second time after test already loaded them once.
                ze.PDFattachZugferdFile(this); 
            
                System.out.println("Writing ZUGFeRD-PDF");
                
                // Writes the result to the same path the input was read from, replacing the
                // original PDF.
                ze.export(pdf.toString());
                
                System.out.println("Zugferd done.");                
            } catch (Exception e) {
                // The exception is recorded against the document number instead of being rethrown,
                // so a caller processing several documents can continue.
                st.addError(new StatusItem("Zugferd failed", r.nr, e));
                System.err.println("Zugferd failed: "+r.nr+e);
                e.printStackTrace();
            }
            return false;
        }
        
        /**
         * Testfunktion
         */
        @Deprecated
        private void apply2() {           
            try {
                // Uses a different producer and creator and writes to a fixed output path, so the
                // source PDF stays unchanged.
                ZUGFeRDExporter ze = new ZUGFeRDExporterFromA1Factory().setProducer("Musterfirma Software Faktura").setCreator("Test").setZUGFeRDVersion(2)
                                .load(Files.newInputStream(pdf));
                ze.PDFattachZugferdFile(this); 
            
                ze.export("C:/Temp/new_zf.pdf");
            } catch (ZUGFeRDExportException | IOException e) {
                System.err.println(e.getMessage() + " / " + e.getCause());
                
                JAXBException je = (JAXBException) e.getCause();
                
                System.err.println("****JE****");
                System.err.println(je);
            }
        }

        /**
         * Prints every value the exporter will request, in header, seller, recipient, item order,
         * using the same getters the export uses; it always returns true and is not a validation
         * step.
         */
        private boolean test(Status st) {
            System.out.println("Zugferd data *****************");
            
            print("number", this.getNumber());
            print("currency", this.getCurrency());
            print("issue date", this.getIssueDate());
            print("delivery date", this.getDeliveryDate());
            print("due date", this.getDueDate());
            print("reference number", this.getReferenceNumber());
            
            System.out.println("own data");
            
            print("own organization", this.getOwnOrganisationName());
            print("own street", this.getOwnStreet());
            print("own zip", this.getOwnZIP());
            print("own location", this.getOwnLocation());
            print("own country", this.getOwnCountry());
            print("own vat id", this.getOwnVATID());
            print("own tax id", this.getOwnTaxID());                        
            System.out.println();                        
            System.out.println("full text");
            System.out.println(this.getOwnOrganisationFullPlaintextInfo());

            System.out.println();                        
            System.out.println("recipient");
            
            IZUGFeRDExportableContact rec = this.getRecipient();
            
            print("organization", rec.getName());
            print("street", rec.getStreet());
            print("zip", rec.getZIP());
            print("location", rec.getLocation());
            print("country", rec.getCountry());
            print("e-mail", rec.getEMail());
            print("vat id", rec.getVATID());

            System.out.println();                        
            System.out.println("items");
            
            int itemcount = 1;

            for (IZUGFeRDExportableItem item : this.getZFItems()) {
                System.out.println("item #" + itemcount++);
                
                IZUGFeRDExportableProduct prod = item.getProduct();
                
                print("product name", prod.getName());
                print("description", prod.getDescription());
                print("tax rate", prod.getVATPercent());
                print("unit", prod.getUnit());
                print("quantity", item.getQuantity());
                print("price (net)", item.getPrice());
                print("category", prod.getTaxCategoryCode());
            }
            
            return true;
        }
        
        /**
         * A java.util.Date is rewrapped as java.sql.Date so only the date part is printed; the
         * label is left-aligned and padded to 20 characters, e.g. "number" followed by 14 spaces
         * and then the value.
         */
        private static void print(String label, Object val) {
            if (val instanceof Date) {
                Date d = (Date) val;
                val = new java.sql.Date(d.getTime()); 
            }
            System.out.format("%-20s%s%n", label, val);            
        }
        
        @Override
        public String getCurrency() {
            return this.ownData.currencyCode;
        }

        @Override
        public Date getDeliveryDate() {
            // Uses the service start date if set, otherwise the document date, otherwise null.
            if (r.datumLeistungVon != null) return r.datumLeistungVon.getTime();
            if (r.datum != null) return r.datum.getTime();
            return null;
        }

        @Override
        public Date getDueDate() {
            if (r.datumZahlungsZiel != null) return r.datumZahlungsZiel.getTime();
            // Without a payment target, the due date is today plus 14 days at start of day in the
            // system time zone, regardless of the document date.
            return Date.from(LocalDate.now()
                    .plusDays( 14 )
                    .atStartOfDay( ZoneId.systemDefault() )
                    .toInstant());
        }

        @Override
        public Date getIssueDate() {
            if (r.datum != null) return r.datum.getTime();
            return null;
}

        @Override
        public String getNumber() {
            return r.nr;
        }

        @Override
        public String getOwnCountry() {
            return ownData.countryCode;
        }

        @Override
        public String getOwnLocation() {
            return ownData.city;
        }

        @Override
        public String getOwnOrganisationFullPlaintextInfo() {
            // Builds four lines: company name, street, postcode and city joined by a space, and
            // country code.
            TStringBuilder b = new TStringBuilder();
            b.addLn(ownData.ownName);
            b.addLn(ownData.street);
            b.addLn(TString.concat(ownData.postCode, " ", ownData.city, null));
            b.addLn(ownData.countryCode);
            return b.toString();
        }

        @Override
        public String getOwnOrganisationName() {
           return ownData.ownName;
        }

        @Override
        public String getOwnStreet() {
            return ownData.street;
        }

        @Override
        public String getOwnTaxID() {
            return ownData.taxNum;
        }

        @Override
        public String getOwnVATID() {
            return ownData.vatIdNum;
        }

        @Override
        public String getOwnZIP() {
            return ownData.postCode;
        }

        /**
         * No payment term text is exported.
         */
        @Override
        public String getPaymentTermDescription() {
            return null;
        }

        @Override
        public IZUGFeRDExportableContact getRecipient() {
            // Each call returns a new contact whose getters query the document lazily;
            // address-based fields return null when the document has no address.
            return new IZUGFeRDExportableContact() {

                @Override
                public String getCountry() {
                    Adresse adr = r.getAdresse();
                    if (adr != null) return adr.getIso2Code();
                    return null;
                }

                @Override
                public String getName() {
                    return r.getEmpfaengerName();
                }

                // Not marked as an override; returns the document number as the contact id.
                public String getID() {
                    return r.nr;
                }

                @Override
                public String getEMail() {
                    KontaktFeld kf = r.getEmpfaengerMail();
                    if (kf != null) return kf.wert;
                    return null;
                }

                @Override
                public String getStreet() {
                    Adresse adr = r.getAdresse();
                    if (adr != null) return adr.strasse;
                    return null;
                }

                @Override
                public String getZIP() {
                    Adresse adr = r.getAdresse();
                    if (adr != null) return adr.plz;
                    return null;
                }

                @Override
                public String getVATID() {
                    Kontakt k = r.getKontakt();
                    // The recipient's VAT id is exported only when the contact exists and its
                    // ustIdNr is set; otherwise null.
                    if (k != null && TString.isSet(k.ustIdNr)) return k.ustIdNr;                    
                    return null;
                }

                @Override
                public String getLocation() {
                    Adresse adr = r.getAdresse();
                    if (adr != null) return adr.ort;
                    return null;
                }               
            };      
        }

        @Override
        public String getReferenceNumber() {
            return null;
        }

        @Override
        public IZUGFeRDTradeSettlementPayment[] getTradeSettlementPayment() {
            IZUGFeRDTradeSettlementPayment pay = new IZUGFeRDTradeSettlementPayment() {
                public String getOwnPaymentInfoText() {
                    return "Bank transfer";
                }
            };
            
            // An empty array is returned, so no settlement payment entries reach the exporter.
            return new IZUGFeRDTradeSettlementPayment[0];
        }

        @Override
        public IZUGFeRDAllowanceCharge[] getZFAllowances() { return null;
        }

        @Override
        public IZUGFeRDAllowanceCharge[] getZFCharges() {
            // No document-level charges are exported; shipping is sent as a line item instead.
            return null;
        }

        @Override
        public IZUGFeRDExportableItem[] getZFItems() {
            // Builds one item per position in load order, plus an optional shipping item at the
            // end.
            ArrayList<IZUGFeRDExportableItem> itemList = new ArrayList<>();
            
            for (Position pos : r.loadPositionen()) {
                // The anonymous item captures the loop's position, so each item and its product
                // read from their own position whenever the exporter calls them.
                IZUGFeRDExportableItem item = new IZUGFeRDExportableItem() {
                    @Override
                    public IZUGFeRDExportableProduct getProduct() {
                        return new IZUGFeRDExportableProduct() {
                            @Override
                            public BigDecimal getVATPercent() {
                                return pos.mwstSatz;    
                            }

                            @Override
                            public String getUnit() {
                                // An id without a mapping falls back to "NAR" instead of null.
                                return UNITS.getOrDefault(pos.idEinheit, "NAR");
                            }

                            @Override
                            public String getName() {
                                return pos.getDruckString();
                            }

                            @Override
                            public String getDescription() {
                                // Product description is always empty; the full print text goes
                                // into the name.
                                return "";
                            }
                        };
                    }

                    @Override
                    public BigDecimal getQuantity() {
                        return pos.menge;
                    }

                    @Override
                    public BigDecimal getPrice() {
                        // Preis netto
                        return pos.getPreis(true, true);
                    }

                    public IZUGFeRDAllowanceCharge[] getItemAllowances() {                    
                        return null;
                    }

                    public IZUGFeRDAllowanceCharge[] getItemCharges() {
                        return null;
                    }
                };
               
                itemList.add(item);
            }

            // Shipping is added as a separate last item only when the document reports shipping
            // costs, e.g. versandNetto 4.90 at the shipping VAT rate becomes a line of quantity 1
            // at 4.90 net.
            if (r.hatVersandKosten()) {
                // Add 'item' for shipping costs
                IZUGFeRDExportableItem itemShipping = new IZUGFeRDExportableItem() {
                    @Override
                    public IZUGFeRDExportableProduct getProduct() {
                        return new IZUGFeRDExportableProduct() {
                            @Override
                            public BigDecimal getVATPercent() {
                                return r.versandMwstSatz;    
                            }

                            @Override
                            public String getUnit() {
                                // "LS" is the same code the unit map assigns to id 14, the flat
                                // service charge.
                                return "LS";
                            }

                            @Override
                            public String getName() {
                                return r.getVersandBezeichnung();
                            }

                            @Override
                            public String getDescription() {
                                return "Shipping";
                            }
                        };
                    }

                    @Override
                    public BigDecimal getQuantity() {
                        return BigDecimal.ONE;
                    }

                    @Override
                    public BigDecimal getPrice() {
                        // Preis netto
                        return r.versandNetto;
                    }

                    public IZUGFeRDAllowanceCharge[] getItemAllowances() {                    
                        return null;
                    }

                    public IZUGFeRDAllowanceCharge[] getItemCharges() {
                        return null;
                    }
                };
               
                itemList.add(itemShipping);
            }

           // The list is converted to a typed array of exactly its size; with no positions and no
           // shipping the array is empty, not null.
           return itemList.toArray(new IZUGFeRDExportableItem[itemList.size()]);
        }

        @Override
        public IZUGFeRDAllowanceCharge[] getZFLogisticsServiceCharges() {
            // No logistics service charges are exported; shipping appears only as the extra line
            // item above.
            return null;
        }
}
