/*
 * Builds a customer credit balance report as a PDF on a background thread and then opens or shares
 * it. startShareBill stores the context, the view flag and the customer list, then executes the
 * task, and doInBackground calls createPdf. createPdf writes an organisation header table, a dated
 * title and one block per customer into the app's external Documents folder. After the document is
 * closed, the isView flag sends the file to previewPdf or shareFile, and both read the pdfFile
 * field that createPdf sets and expose it through a FileProvider URI.
 */
package com.veldabex.busimatemx.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.database.OrgInfoDao;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.model.OrgInfoModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw AsyncTask: its parameters and result go unused, and doInBackground returns null.
 */
public class ActivityPdfShare extends AsyncTask {

    private static final String TAG = "PdfCreatorActivity";
    private File pdfFile;
    Context context;
    /**
     * When true the PDF opens in a viewer; when false it is offered to other apps through a share
     * chooser.
     */
    boolean isView;
    List<CustomerModel> customerModels = new ArrayList<>();


    public ActivityPdfShare() {

    }

    /**
     * The fields are assigned before execute so doInBackground sees them, and an AsyncTask
     * instance runs only once, so each report needs a new ActivityPdfShare.
     */
    public void startShareBill(Context context, boolean isView, List<CustomerModel> customerModels) {
        this.context = context;
        this.customerModels = customerModels;
        this.isView = isView;
        this.execute();


    }

    @Override
    protected Object doInBackground(Object[] objects) {

        // These failures are only printed, and then no view or share follows. A device with no
        // app that opens PDFs leaves the preview out.
        try {
            createPdf(context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }


    private void createPdf(Context context) throws FileNotFoundException, DocumentException {

        // Files go under the app's own external Documents folder, which is created here if
        // missing.
        File docsFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

        if (!docsFolder.exists()) {
            docsFolder.mkdirs();
            Log.i(TAG, "Created a new directory for PDF");
        }

        // A slash in the timestamp would otherwise be read as a directory separator and point into
        // a subfolder, so slashes and backslashes both become underscores.
        String pdfname = "CustomerBalance_" + CommonUtils.getDateAndTime() + ".pdf";
        pdfname = pdfname.replace("/", "_");
        pdfname = pdfname.replace("\\", "_");
        pdfFile = new File(docsFolder.getAbsolutePath(), pdfname);
        FileOutputStream output = new FileOutputStream(pdfFile);
        Document document = new Document(PageSize.A4);

        // below line is for defining our table size for our data.
        PdfPTable table = new PdfPTable(new float[]{1});

        LineSeparator lineSeparator = new LineSeparator();

        // The writer must be attached before document.open so that content added afterwards is
        // streamed to output.
        PdfWriter.getInstance(document, output);

        // header fills the one-column table before it is added, and each addCell becomes a
        // full-width row.
        header(table);
        document.open();

        document.add(table);
        document.add(new Paragraph("\n"));
        document.add(lineSeparator);
        Font headerFont = new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD, BaseColor.BLACK);
        String balanceDate = "Customer Credit Balance (" + CommonUtils.getDate() + ")";

        Paragraph balance = new Paragraph(balanceDate, headerFont);
        balance.setAlignment(Element.ALIGN_CENTER);
        document.add(balance);


        // Each customer gives six paragraphs: a 1-based number with the name (the first reads "1 :
        // " plus the name), the two address lines, the location, "Balance : " with the credit
        // balance, and a blank line.
        for (int i = 0; i < customerModels.size(); i++) {
            Font rowFont = FontFactory.getFont(FontFactory.HELVETICA, 10);
            String customerName = customerModels.get(i).getName();
            Paragraph paraCustomer = new Paragraph((i + 1) + " : " + customerName, rowFont);
            document.add(paraCustomer);
            String address = customerModels.get(i).getAddress1();
            Paragraph paraAddress = new Paragraph(address, rowFont);
            document.add(paraAddress);
            String address2 = customerModels.get(i).getAddress2();
            Paragraph paraAddress2 = new Paragraph(address2, rowFont);
            document.add(paraAddress2);
            String location = customerModels.get(i).getLocation();
            Paragraph paraLocation = new Paragraph(location, rowFont);
            document.add(paraLocation);

            String balanceCredit = "Balance : " + customerModels.get(i).getCreditBalance();
            Paragraph paraBalanceCredit = new Paragraph(balanceCredit, rowFont);
            document.add(paraBalanceCredit);
            document.add(new Paragraph("\n"));


        }

        //close the document
        document.close();
        // This replaces the process-wide VM policy with one built from an empty builder, which
        // enables no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The file is complete only after close, so viewing or sharing comes last, and both start
        // activities through the stored context.
        if (isView)
            previewPdf();
        else {
            shareFile();
        }
    }

    public void shareFile() {


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");

        shareIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared with that authority, or getUriForFile fails.
        Uri providerFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", pdfFile);

        // The text extra carries the selected profile's name and its base URL on two lines.
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppController.getInstance().getSelectedProfile().getName() + "\n" + AppController.getInstance().getSelectedProfile().getBaseURl());
        shareIntent.putExtra(Intent.EXTRA_STREAM, providerFile);
        context.startActivity(Intent.createChooser(shareIntent, "Share  Balance Report "));

    }

    private void previewPdf() {

        PackageManager packageManager = context.getPackageManager();
        Intent previewPdf = new Intent(Intent.ACTION_VIEW);
        Uri providerFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", pdfFile);

        previewPdf.setType("application/pdf");

        packageManager.queryIntentActivities(previewPdf, PackageManager.MATCH_DEFAULT_ONLY);

        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Data and type are set together because setting either one alone clears the other.
        viewIntent.setDataAndType(providerFile, "application/pdf");
        context.startActivity(viewIntent);

    }

    private void header(PdfPTable table) {

        OrgInfoModel orgInfoModel = new OrgInfoDao(context).getCurrentOrgInfo();
        table.setTotalWidth(PageSize.A4.getWidth());
        //set the width

        table.setWidthPercentage(100);
        //set the alignment of the pdf table
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);


        Font orgDetailsFont = FontFactory.getFont(FontFactory.HELVETICA, 13);
        Font orgNameFont = FontFactory.getFont(FontFactory.HELVETICA, 15, Font.BOLD);

        table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        String taxLabel;
        // The label is GSTIN only when the country equals "India" exactly, case-sensitive; any
        // other value gives TAXID.
        if (orgInfoModel.getCountry().equals("India"))
            taxLabel = "GSTIN";
        else
            taxLabel = "TAXID";

        // Cells added after this take the default cell's settings: no border, centred horizontally
        // and vertically.
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.addCell(new Phrase(orgInfoModel.getName(), orgNameFont));
        // The second row holds the address, city and country, then the phone (empty text when
        // null), then the tax label with the tax id, for example "GSTIN: " plus the id.
        table.addCell(new Phrase(orgInfoModel.getAddress1() + ", " + orgInfoModel.getCity() + ", " + orgInfoModel.getCountry() + "\nPhone: " + (orgInfoModel.getPhone() != null ? orgInfoModel.getPhone() : "") + "\n" + taxLabel + ": " + orgInfoModel.getTaxId(), orgDetailsFont));


    }
}
